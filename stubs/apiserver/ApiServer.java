// Stands in for the app's HTTP API server: the actions behind HttpManager.HTTP_HEAD (".../action3.56.do.php") and the
// uploaded and seeded images under HttpManager.IMAGE_HEAD (".../Data/attachment/user"). It runs on loopback and keeps
// its users, posts, comments, likes, uploads and feedback in memory, seeded from seed.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ApiServer {

    static final String API_PATH   = "/action3.56.do.php";
    static final String IMAGE_PATH = "/Data/attachment/user";
    // Posts and likers per page; page numbers start at 1 and an empty page ends the list.
    static final int    PAGE_SIZE  = 3;

    static class User { String uid, username, photo, signature, regdate, birthday, followsnum, fansnum; }
    static class Comment { String uid, content, commentdate; }
    static class Post {
        String fid, uid, type, title, desti, postcontent, cover, creationdate;
        List<String> label;
        List<Comment> comments;
        List<String> likes;
    }
    static class Area { String areacode, areaname; List<Area> cities; }
    static class Seed { List<User> users; List<Post> posts; List<Area> provinces; }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    private static String base;
    private static Seed data;
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static final List<Map<String, String>> feedback = new ArrayList<>();

    /** Starts the server once and returns its base address, "http://127.0.0.1:<port>". */
    public static synchronized String start() {
        if (base != null) {
            return base;
        }
        try (InputStreamReader reader = new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Seed.class);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ApiServer::handle);
            server.setExecutor(POOL);
            server.start();
            ServerSocket front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            POOL.execute(() -> {
                try {
                    while (true) {
                        Socket client = front.accept();
                        POOL.execute(() -> relay(client, server.getAddress().getPort()));
                    }
                } catch (IOException e) {
                    // the front socket is never closed
                }
            });
            base = "http://127.0.0.1:" + front.getLocalPort();
            return base;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The feedback received so far, each with uid and content. */
    public static synchronized List<Map<String, String>> getFeedback() {
        return new ArrayList<>(feedback);
    }

    // HttpServer refuses a request line whose target holds raw text (UTF-8, spaces, quotes), as a query that the
    // app joins itself may. In front of it, this relay percent-encodes each character of the request target that
    // is not allowed there ("%" too, which getQuery() undoes), and passes everything else through unchanged.
    private static void relay(Socket client, int port) {
        try (Socket server = new Socket(InetAddress.getLoopbackAddress(), port); Socket c = client) {
            POOL.execute(() -> {
                try {
                    server.getInputStream().transferTo(c.getOutputStream());
                    c.close();
                } catch (IOException e) {
                    // either side closed
                }
            });
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = server.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                int start = line.indexOf(' ') + 1;
                int end = line.lastIndexOf(" HTTP/");
                StringBuilder target = new StringBuilder();
                for (char ch : line.substring(start, end).toCharArray()) {
                    if (ch < 0x80 && (Character.isLetterOrDigit(ch) || "-._~!$&'()*+,;=:@/?".indexOf(ch) >= 0)) {
                        target.append(ch);
                    } else {
                        target.append(String.format("%%%02X", (int) ch));
                    }
                }
                out.write((line.substring(0, start) + target + line.substring(end)).getBytes(StandardCharsets.ISO_8859_1));
                int length = 0;
                while ((line = readLine(in)) != null && !line.equals("\r\n")) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                    out.write(line.getBytes(StandardCharsets.ISO_8859_1));
                }
                out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.write(in.readNBytes(length));
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the connection ends
        }
    }

    /** One line with its line end, one char per byte; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            line.write(b);
            if (b == '\n') {
                break;
            }
        }
        return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.equals(API_PATH)) {
            String json;
            synchronized (ApiServer.class) {
                json = GSON.toJson(reply(exchange, body));
            }
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] image = path.startsWith(IMAGE_PATH + "/") ? image(path.substring(IMAGE_PATH.length())) : null;
        if (image != null) {
            send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "未找到".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static synchronized byte[] image(String path) throws IOException {
        byte[] image = uploads.get(path);
        if (image == null && path.matches("/img/\\w+\\.png")) {
            InputStream in = ApiServer.class.getResourceAsStream(path.substring(1));
            if (in != null) {
                image = in.readAllBytes();
                in.close();
            }
        }
        return image;
    }

    /** Query and form parameters together; values are form-decoded (UTF-8), an "&" splits only where a "name=" follows. */
    private static Map<String, String> params(String text, Map<String, String> params) {
        if (text != null) {
            for (String pair : text.split("&(?=\\w+=)")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static Object reply(HttpExchange exchange, byte[] body) {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = contentType != null && contentType.startsWith("multipart/form-data");
        Map<String, String> p = params(exchange.getRequestURI().getQuery(), new HashMap<>());
        if (!multipart) {
            params(new String(body, StandardCharsets.UTF_8), p);
        }
        try {
            return act(need(p, "action"), p, multipart ? upload(body, contentType) : null);
        } catch (IllegalArgumentException e) {
            Map<String, String> error = new LinkedHashMap<>();
            error.put("status", "0");
            error.put("message", e.getMessage());
            return error;
        }
    }

    private static Object act(String action, Map<String, String> p, byte[] file) {
        switch (action) {
            case "user_found_index": {
                String type = need(p, "type");
                return list(p, post -> post.type.equals(type));
            }
            case "user_found_search": {
                String keyword = need(p, "keyword");
                return list(p, post -> post.title.contains(keyword) || String.join(",", post.label).contains(keyword)
                        || post.postcontent.replaceAll("<[^>]*>", "").contains(keyword)
                        || user(post.uid).username.contains(keyword));
            }
            case "user_found_mylist": {
                String tguid = need(p, "tguid");
                return list(p, post -> post.uid.equals(tguid));
            }
            case "user_found_view": {
                need(p, "uid");
                Post post = post(p);
                Map<String, Object> datas = new LinkedHashMap<>();
                datas.put("label", post.label);
                datas.put("zanlist", post.likes.stream().map(ApiServer::liker).collect(Collectors.toList()));
                datas.put("zanCount", "" + post.likes.size());
                datas.put("cmtlist", post.comments.stream().map(comment -> {
                    User user = user(comment.uid);
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("uid", comment.uid);
                    item.put("photo", user.photo);
                    item.put("username", user.username);
                    item.put("commentdate", comment.commentdate);
                    item.put("content", comment.content);
                    return item;
                }).collect(Collectors.toList()));
                return ok(datas);
            }
            case "user_found_comment": {
                Comment comment = new Comment();
                comment.uid = need(p, "uid");
                comment.content = need(p, "content");
                comment.commentdate = now();
                post(p).comments.add(comment);
                return ok(null);
            }
            case "user_found_zan":
            case "user_found_unzan": {
                String uid = need(p, "uid");
                Post post = post(p);
                post.likes.remove(uid);
                if (action.equals("user_found_zan")) {
                    post.likes.add(uid);
                }
                return ok(null);
            }
            case "user_found_zanlist": {
                need(p, "uid");
                List<Map<String, String>> likers = page(p, post(p).likes.stream()).map(ApiServer::liker).collect(Collectors.toList());
                return ok(Map.of("zanlist", likers));
            }
            case "user_user_ucindex": {
                need(p, "uid");
                return ok(Map.of("userinfo", user(need(p, "tguid"))));
            }
            case "index_sysdict_selectDests": {
                String areacode = p.get("areacode");
                if (areacode == null || areacode.isEmpty()) {
                    List<Map<String, String>> provinces = data.provinces.stream()
                            .map(area -> Map.of("areacode", area.areacode, "areaname", area.areaname)).collect(Collectors.toList());
                    return ok(Map.of("internalArea", provinces));
                }
                Area province = data.provinces.stream().filter(area -> area.areacode.equals(areacode)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("地区不存在"));
                return ok(Map.of("innerArea", province.cities));
            }
            case "guide_product_upimg": {
                need(p, "uid");
                if (file == null) {
                    throw new IllegalArgumentException("没有收到上传的图片");
                }
                String path = "/upload/" + (uploads.size() + 1) + ".jpg";
                uploads.put(path, file);
                return ok(Map.of("upload_item", path));
            }
            case "user_found_add": {
                Post post = new Post();
                post.uid = need(p, "uid");
                post.title = need(p, "title");
                post.postcontent = need(p, "postcontent");
                post.desti = p.get("desti");
                if (cityName(post.desti) == null) {
                    throw new IllegalArgumentException("请选择目的地");
                }
                post.type = p.getOrDefault("type", "1");
                if (!post.type.matches("[123]")) {
                    throw new IllegalArgumentException("分类不存在");
                }
                // The cover is the first picture in the body, or the placeholder of the post's type.
                Matcher img = Pattern.compile("<img[^>]*?src=\"([^\"]+)\"").matcher(post.postcontent);
                post.cover = img.find() ? img.group(1) : "/img/type" + post.type + ".png";
                post.fid = "" + (data.posts.stream().mapToInt(q -> Integer.parseInt(q.fid)).max().orElse(0) + 1);
                post.creationdate = now();
                post.label = new ArrayList<>();
                post.comments = new ArrayList<>();
                post.likes = new ArrayList<>();
                data.posts.add(post);
                return ok(Map.of("fid", post.fid));
            }
            case "user_feedback": {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("uid", need(p, "uid"));
                item.put("content", need(p, "content"));
                feedback.add(item);
                return ok(null);
            }
            default:
                throw new IllegalArgumentException("未知的操作: " + action);
        }
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("缺少参数: " + key);
        }
        return value;
    }

    private static <T> Stream<T> page(Map<String, String> p, Stream<T> items) {
        String page = need(p, "page");
        if (!page.matches("[1-9]\\d{0,5}")) {
            throw new IllegalArgumentException("页码错误");
        }
        return items.skip((Integer.parseInt(page) - 1L) * PAGE_SIZE).limit(PAGE_SIZE);
    }

    private static Map<String, Object> ok(Object datas) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "1");
        if (datas != null) {
            reply.put("datas", datas);
        }
        return reply;
    }

    private static String now() {
        return "" + System.currentTimeMillis() / 1000;
    }

    private static Post post(Map<String, String> p) {
        String fdid = need(p, "fdid");
        return data.posts.stream().filter(post -> post.fid.equals(fdid)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("动态不存在"));
    }

    /** A seeded user, or a plain profile named after the uid (the app makes up its own user ids). */
    private static User user(String uid) {
        for (User user : data.users) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        User user = new User();
        user.uid = uid;
        user.username = "用户" + uid;
        user.photo = "";
        user.signature = "";
        user.regdate = "";
        user.birthday = "";
        user.followsnum = "0";
        user.fansnum = "0";
        return user;
    }

    private static String cityName(String areacode) {
        for (Area province : data.provinces) {
            for (Area city : province.cities) {
                if (city.areacode.equals(areacode)) {
                    return city.areaname;
                }
            }
        }
        return null;
    }

    private static Map<String, String> liker(String uid) {
        User user = user(uid);
        Map<String, String> item = new LinkedHashMap<>();
        item.put("uid", user.uid);
        item.put("username", user.username);
        item.put("photo", user.photo);
        return item;
    }

    /** Posts that pass the filter, newest (then highest fid) first, one page of them as DiscoverDesData items for the asking uid. */
    private static Object list(Map<String, String> p, Predicate<Post> filter) {
        String uid = need(p, "uid");
        List<Map<String, String>> found = page(p, data.posts.stream().filter(filter)
                .sorted(Comparator.comparing((Post post) -> Long.parseLong(post.creationdate))
                        .thenComparing(post -> Integer.parseInt(post.fid)).reversed()))
                .map(post -> {
                    User author = user(post.uid);
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("fid", post.fid);
                    item.put("uid", post.uid);
                    item.put("title", post.title);
                    item.put("desti", post.desti);
                    item.put("postcontent", post.postcontent);
                    item.put("label", String.join(",", post.label));
                    item.put("commentnum", "" + post.comments.size());
                    item.put("zannum", "" + post.likes.size());
                    item.put("creationdate", post.creationdate);
                    item.put("username", author.username);
                    item.put("type", post.type);
                    item.put("headphoto", author.photo);
                    item.put("destname", cityName(post.desti));
                    item.put("fstphoto", post.cover);
                    item.put("cur_user_zan", post.likes.contains(uid) ? "1" : "0");
                    return item;
                }).collect(Collectors.toList());
        return ok(Map.of("foundlist", found));
    }

    /** The file of the part named upload_item in a multipart body, or null. */
    private static byte[] upload(byte[] body, String contentType) {
        // One char per byte, so string positions are byte positions.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        int name = text.indexOf("name=\"upload_item\"");
        int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        int end = start < 0 ? -1 : text.indexOf("\r\n--" + boundary, start + 4);
        if (end < 0) {
            return null;
        }
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
