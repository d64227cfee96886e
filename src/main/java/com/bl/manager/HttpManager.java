package com.bl.manager;

import android.util.ArrayMap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HttpManager
{
	public static String	HTTP_HEAD	= "https://app.example/action3.56.do.php";

	public static String	IMAGE_HEAD	= "https://app.example/Data/attachment/user";
	
	public static String  USER_ID  = "user_id";
	
	static String         TAG      = "HttpManager";
	
	/**
	 * Uses POST as the default method.
	 */
	public static String getwebinfo(String url, Map<String, String> params) {
		return getwebinfo(url, params, "POST");
	}
	
	private static final String CHARSET  = "utf-8";
	private static final int    TIME_OUT = 10 * 1000; // 超时时间
						
	/**
	 * Returns the response body, or an empty string for any status other than 200 or for any
	 * exception.
	 */
	public static String getwebinfo(String url, Map<String, String> params, String method) {
		HttpURLConnection conn = null;
		String responseStr = "";
		try {
			//首先组拼post或get请求的数据
			StringBuilder data = new StringBuilder();
			int index = 0;
			// Joins params as key=value pairs separated by "&", values URL-encoded in UTF-8;
			// {a=1, b=x y} gives "a=1&b=x+y".
			for (String key : params.keySet()) {
				if (index > 0) {
					data.append("&");
				}
				data.append(String.format("%s=%s", key, URLEncoder.encode(String.valueOf(params.get(key)), CHARSET)));
				index++;
			}
			final byte[] entity = data.toString().getBytes();// 生成实体数据
																 //建立链接
			URL conurl = new URL(method == "POST" ? url : (url + "?" + data.toString()));
			conn = (HttpURLConnection) conurl.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			// Connecting may wait up to TIME_OUT (10 s), but each read waits only 5 s.
			conn.setReadTimeout(5000);
			conn.setDoOutput(method == "POST");
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod(method);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.connect();
			// The body is written only for POST; any other method sends its data in the URL.
			if (method == "POST") {
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				dos.write(entity);
				dos.flush();
				dos.close();
			}
			
			int resCode = conn.getResponseCode();
			if (resCode != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "方式请求失败");
				return "";
			}
			
			//接受处理后返回数据
			responseStr = decode(streamToString(conn.getInputStream()));
			Log.e(TAG, "返回数据:" + responseStr);
		}         catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
		finally {
			if (conn != null)
				conn.disconnect();
		}
		return responseStr;
	}
	
	//处理图片
	public static String uploadImg(String filePath, String url, String query,
								   String fileName) {
		//结果字符串
		String resTemp = "";
		// Posts the file as the only part of a multipart/form-data body to url?query, using
		// fileName as the form field name and filePath as the part's filename. The result is the
		// JSON text of all response lines joined together, or empty on any error.
		try {
			URL urlObj = new URL(url + "?" + query);
			HttpURLConnection con = (HttpURLConnection) urlObj
					.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false); // post 请求不能使用缓存
			con.setRequestProperty("connection", "Keep-Alive");// 维持长连接
			con.setRequestProperty("Charsert", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data; boundary="
							+ "========7d4a6d158c9");
			
			// 建立文件上传流
			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			
			File file = new File(filePath);
			
			// 表示此次传输的是文件上传,表单输入项需要修改
			StringBuilder need_neirong = new StringBuilder();
			
			// The boundary must match the one in the Content-Type header; each part opens with
			// "--" plus the boundary.
			need_neirong.append("--").append("========7d4a6d158c9").append("\r\n");
			need_neirong.append("Content-Disposition: form-data;")
						.append("name=\"").append(fileName).append("\";")
						.append("filename=\"").append(filePath).append("\"").append("\r\n");
			// The part is always labelled image/jpeg, whatever the file holds.
			need_neirong.append("Content-Type:").append("image/jpeg").append("\r\n\r\n");
			
			dos.write(need_neirong.toString().getBytes());
			
			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			int insize = 1024;
			byte[] buffer = new byte[insize];
			int count = 0;
			while ((count = dis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}
			// The CRLF after the file starts the closing delimiter "--boundary--".
			dos.write("\r\n".getBytes());
			dis.close();
			
			StringBuilder botteomstr = new StringBuilder();
			botteomstr.append("--").append("========7d4a6d158c9")
					  .append("--").append("\r\n");
			
			// 输出结束的数据 以上的botteom即为输出服务端要读取的结束的标识
			dos.write(botteomstr.toString().getBytes());
			dos.flush();
			dos.close();
			
			// 获取输入流对象
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			// 逐行读取返回结果
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				// Response回来的数据是Json的
				JSONObject jso = new JSONObject(line);
				// Each response line must be one complete JSON object; a line that isn't makes
				// JSONObject throw, and the whole result becomes empty.
				resTemp += jso.toString();
				System.out.println(jso);
			}
			reader.close();
			con.disconnect();
		}         catch (Exception e)
		{
			System.out.println("发送POST请求出现异常！" + e);
			e.printStackTrace();
			resTemp = "";
		}
		return resTemp;
	}
	
	/**
	 * Copies the stream in 1 KB chunks, closes it, and decodes the bytes with the platform default
	 * charset; returns null if reading fails.
	 */
	public static String streamToString(InputStream inputStream) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int i = 0;
			while ((i = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, i);
			}
			baos.close();
			inputStream.close();
			
			byte[] byteArray = baos.toByteArray();
			return new String(byteArray);
		}         catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
		return null;
	}
	
	public static String decode(String unicodeStr) {
		if (unicodeStr == null) {
			return null;
		}
		
		StringBuffer retBuf = new StringBuffer();
		
		int maxLoop = unicodeStr.length();
		
		for (int i = 0; i < maxLoop; i++) {
			if (unicodeStr.charAt(i) == '\\') {
				if ((i < maxLoop - 5) && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U'))) {
					try {
						retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
						// Skips u and the four digits; the loop's own i++ then moves past the last
						// digit.
						i += 5;
					}
					catch (NumberFormatException e) {
						// On bad hex digits only the backslash is kept here, and the characters
						// after it are copied as plain text on later passes.
						retBuf.append(unicodeStr.charAt(i));
					}
				}
				else
					retBuf.append(unicodeStr.charAt(i));
			}
			else {
				retBuf.append(unicodeStr.charAt(i));
			}
		}
		return retBuf.toString();
	}
	
	//转换成unicode字符串
	public static String stringToUnicode(String string) {
		String unicode = "";
		char[] utfBytes = string.toCharArray();
		for (int i = 0; i < utfBytes.length; i++) {
			String hexB = Integer.toHexString(utfBytes[i]);
			while (hexB.length() < 4) {
				hexB = "0" + hexB;
			}
			unicode = unicode + "\\u" + hexB;
		}
		System.out.println("unicodeBytes is: " + unicode);
		return unicode;
	}
	
	public static Map<String, String> getBaseParams()
	{
		// Builds a new map on each call, so one caller's added params never reach another.
		Map<String, String> params = new ArrayMap<>();
		
		params.put("Platformtype", "Ios");
		params.put("MachineID", "0");
		params.put("AuthCode", "1");
		
		return params;
	}

}
