/*
 * Drives the discover screens end to end under Robolectric against HttpManager's endpoint and its
 * fixture posts. Every check waits on toasts, row lists or child counts rather than on fixed
 * delays. The shared static helpers, also used by DiscoverRulesTest, walk the view tree to the
 * grid whose adapter lists a title and read titles from that adapter. They also fake finger drags
 * after forcing a measure and layout, so that child views have positions to touch. Like counts are
 * read back from the server with a direct request, and some tests change the stored USER_ID or the
 * current post in GlobalDataManager.
 */
package com.pridetix.longteng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bl.huangjinchengbba.activity.DiscoverSearchActivity;
import com.bl.manager.GlobalDataManager;
import com.bl.manager.HttpManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pridetix.longteng.DataManager.DiscoverDesData;
import com.pridetix.longteng.activity.DiscoverDetailsActivity;
import com.pridetix.longteng.activity.InterestActivity;
import com.pridetix.longteng.activity.MainActivity;
import com.pridetix.longteng.activity.MyDiscoverActivity;
import com.pridetix.longteng.activity.UserDetailsActivity;
import com.pridetix.longteng.bean.SearchHistoryBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The discover tab, post search, post details with likers and a user's page, my posts. */
public class DiscoverTest extends AppTestBase {

    /** Type tabs, posts per tab, like and unlike kept on the server, refresh, load more to the end. */
    @Test
    public void discoverTabListsLikesRefreshesAndLoadsMore() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = discoverTab(main);
        assertEquals(3, tabs.getTabCount());
        // Joining the three tab texts in order checks their order as well as their names.
        assertEquals("美食风景攻略", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());

        PullToRefreshGridView food = gridWith(main, "大理乳扇与烤饵块");
        // The food tab's first page holds three posts.
        assertEquals(3, rows(food).size());
        pull(food, false);
        // A pull-up must add rows and show the load-success toast.
        waitFor(() -> rows(food).size() > 3);
        assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
        // Loads up to five more pages until the bottom-reached toast appears. Each round resets
        // toasts so that waitFor sees only this round's toast, and the loop condition then reads
        // the toast that round left.
        for (int i = 0; i < 5 && !"已经滑到底了".equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowToast.reset();
            pull(food, false);
            waitFor(() -> ShadowToast.shownToastCount() > 0);
        }
        // Once the end is reached, the last row is the expected final food post.
        assertEquals("杭州西湖醋鱼初体验", rows(food).get(rows(food).size() - 1));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        PullToRefreshGridView scenery = gridWith(main, "西湖断桥的清晨");
        assertEquals(List.of("丽江古城夜色", "西湖断桥的清晨"), rows(scenery));
        // Liking moves the row's count from 2 to 3 at once. likes("5") then polls the server until
        // it also reports 3, so fid 5 is this post.
        assertEquals("3", toggleLike(row(scenery, "西湖断桥的清晨"), "2"));
        waitFor(() -> likes("5").equals("3"));
        ((ArrayAdapter<?>) scenery.getRefreshableView().getAdapter()).notifyDataSetChanged();
        assertEquals("3", ((TextView) row(scenery, "西湖断桥的清晨").findViewById(R.id.list_item_discover_collect_count)).getText().toString());
        // After a refresh reloads the page, the row starts from 3. A second tap unlikes it back to
        // 2, both on the row and on the server.
        pull(scenery, true);
        waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", toggleLike(row(scenery, "西湖断桥的清晨"), "3"));
        waitFor(() -> likes("5").equals("2"));
    }

    /**
     * A keyword search lists the posts matching it in title, labels, text or author name; its history is kept
     * apart from spot search history.
     */
    @Test
    public void postSearchListsMatchesAndKeepsItsOwnHistory() {
        // An entry saved with 0 as its second value belongs to the spot history. It must not show
        // in the post history checked below.
        new SearchHistoryBean("西湖", 0).save();
        DiscoverSearchActivity search = start(DiscoverSearchActivity.class);
        // Searching a place name finds the single post that has it.
        search(search, "丽江");
        PullToRefreshGridView grid = gridWith(search, "丽江古城夜色");
        assertEquals(List.of("丽江古城夜色"), rows(grid));
        assertEquals(View.VISIBLE, search.findViewById(R.id.discover_search_main).getVisibility());
        // Searching an author's name adds that author's other post. The grid found earlier is
        // reused because the same view is refilled.
        search(search, "背包客阿杰");
        waitFor(() -> rows(grid).contains("成都火锅夜宵地图"));
        assertEquals(List.of("丽江古城夜色", "成都火锅夜宵地图"), rows(grid));
        search(search, "没有这样的帖子");
        // A query with no match must leave no shown children. The grid is laid out on each poll so
        // its child count follows the latest adapter contents.
        waitFor(() -> {
            layout(grid.getRefreshableView());
            return grid.getRefreshableView().getChildCount() == 0;
        });
        // After the clear button, the history rows are the three keywords in the order searched. A
        // new search screen shows the same list, so it was stored and not kept only in the
        // activity.
        search.findViewById(R.id.search_clear_edit).performClick();
        List<String> history = List.of("丽江", "背包客阿杰", "没有这样的帖子");
        assertEquals(history, texts(search.findViewById(R.id.search_history_layout), R.id.search_history_name));
        DiscoverSearchActivity again = start(DiscoverSearchActivity.class);
        assertEquals(history, texts(again.findViewById(R.id.search_history_layout), R.id.search_history_name));
    }

    /** Details with labels, likes and comments; a new comment shows; likers page by page; a liker's page. */
    @Test
    public void postDetailsCommentsLikersAndUserPage() throws Exception {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = discoverTab(main);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Tapping the scenery post opens its details, which follow takes from what main started.
        row(gridWith(main, "丽江古城夜色"), "丽江古城夜色").performClick();
        DiscoverDetailsActivity details = (DiscoverDetailsActivity) follow(main);
        assertEquals("丽江古城夜色", text(details, R.id.discover_details_title));
        assertEquals("丽江市", text(details, R.id.discover_details_city));
        // The labels come with a later reply, so they are waited for. The text is the type tag and
        // then each label, each followed by a space.
        waitFor(() -> text(details, R.id.discover_details_label_text).equals("#风景 丽江 古城 "));
        assertEquals(View.VISIBLE, details.findViewById(R.id.discover_details_interest_btn).getVisibility());
        assertEquals("4", text(details, R.id.discover_details_interest_num));
        // With a count of 4, head 3 is shown and head 4 is hidden.
        assertEquals(View.VISIBLE, details.findViewById(R.id.discover_details_interest_head_3).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.discover_details_interest_head_4).getVisibility());
        LinearLayout comments = details.findViewById(R.id.discover_details_cmt_layout);
        // The child count before posting is the baseline, and a posted comment must add exactly
        // one row.
        int before = comments.getChildCount();

        ((EditText) details.findViewById(R.id.discover_details_comment_edit)).setText("夜景真美");
        details.findViewById(R.id.discover_details_comment_push_btn).performClick();
        waitFor(() -> comments.getChildCount() == before + 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        List<String> shown = texts(comments, R.id.item_scenic_comment_content);
        assertEquals("夜景真美", shown.get(shown.size() - 1));
        // The comment box must stay editable after a post.
        assertTrue(details.findViewById(R.id.discover_details_comment_edit).isFocusableInTouchMode());

        details.findViewById(R.id.discover_details_interest_btn).performClick();
        InterestActivity interest = (InterestActivity) follow(details);
        ListView likers = interest.findViewById(R.id.list_view);
        // 3 + 1 is the first page of three likers plus a footer item. Scrolling to the end loads
        // the fourth liker, giving 4 + 1.
        waitFor(() -> likers.getAdapter().getCount() == 3 + 1);
        scrollToEnd(likers);
        waitFor(() -> likers.getAdapter().getCount() == 4 + 1);
        assertEquals(List.of("山水行者", "吃货小林", "背包客阿杰", "西湖边的猫"), texts(likers, R.id.list_item_interset_name));

        // The row comes fresh from getView and is never shown, yet its click must open the user
        // page, so the listener sits on the row itself.
        likers.getAdapter().getView(0, null, likers).performClick();
        UserDetailsActivity user = (UserDetailsActivity) follow(interest);
        waitFor(() -> text(user, R.id.user_details_name).equals("山水行者"));
        assertEquals("走遍千山万水", text(user, R.id.user_details_des));
        assertEquals("1990-05-12", text(user, R.id.user_details_be_born));
        assertEquals("关注 12  |  粉丝 34", text(user, R.id.user_details_attention));
    }

    /** On the viewer's own post each comment shows its commenter; only the viewer's own shows the local name. */
    @Test
    public void ownPostShowsEachCommenter() {
        // Stored user 103 is also the post's uid, so the viewer owns post 3, which starts with two
        // comments.
        BaseApplicatiom.mPetsApplication.saveToSharePreference(HttpManager.USER_ID, "103");
        GlobalDataManager.getInstance().setCurDiscoverDesData(new Gson().fromJson("{\"fid\":\"3\",\"uid\":\"103\"}", DiscoverDesData.class));
        DiscoverDetailsActivity details = start(DiscoverDetailsActivity.class);
        LinearLayout comments = details.findViewById(R.id.discover_details_cmt_layout);
        waitFor(() -> comments.getChildCount() == 2);
        ((EditText) details.findViewById(R.id.discover_details_comment_edit)).setText("谢谢");
        details.findViewById(R.id.discover_details_comment_push_btn).performClick();
        waitFor(() -> comments.getChildCount() == 3);
        assertEquals(List.of("吃货小林", "西湖边的猫", "游客"), texts(comments, R.id.item_scenic_comment_name));
    }

    /** My posts lists the posts of the app's own user. */
    @Test
    public void myPostsListsOwnPosts() {
        // The title carries the stored user id, the same uid the post is created under.
        String title = "我的舟山海鲜" + BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID);
        Map<String, String> post = HttpManager.getBaseParams();
        post.put("action", "user_found_add");
        post.put("uid", BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
        post.put("title", title);
        post.put("desti", "330900");
        post.put("postcontent", "<p>沈家门的夜排档</p>");
        // The post is created directly through HttpManager, and a status 1 reply is required
        // before the screen opens.
        assertTrue(HttpManager.getwebinfo(HttpManager.HTTP_HEAD, post).contains("\"status\":\"1\""));

        MyDiscoverActivity mine = start(MyDiscoverActivity.class);
        PullToRefreshGridView grid = gridWith(mine, title);
        assertEquals(List.of(title), rows(grid));
        // The author shown on the row is the app's user_name string.
        assertEquals(mine.getString(R.string.user_name), ((TextView) row(grid, title).findViewById(R.id.list_item_discover_name)).getText().toString());
    }

    /** Types a keyword into the post search and leaves the field, which starts the search. */
    static void search(DiscoverSearchActivity activity, String keyword) {
        EditText edit = activity.findViewById(R.id.search_edit);
        // Focus comes before typing, so the field has focus to lose when the history layout is
        // clicked next.
        edit.requestFocus();
        edit.setText(keyword);
        activity.findViewById(R.id.search_history_layout).performClick();
    }

    /**
     * Opens the discover tab from the bottom navigation and returns its type TabLayout once the
     * tab has added it. Callers select a tab by clicking a child of the layout's first child.
     */
    static TabLayout discoverTab(MainActivity main) {
        main.findViewById(R.id.navigation_discover).performClick();
        waitFor(() -> main.findViewById(R.id.dicover_table_layout) != null);
        return main.findViewById(R.id.dicover_table_layout);
    }

    /** Taps the heart of a row whose count shows before; gives the count shown after. */
    static String toggleLike(View row, String before) {
        TextView count = row.findViewById(R.id.list_item_discover_collect_count);
        assertEquals(before, count.getText().toString());
        row.findViewById(R.id.list_item_discover_collect).performClick();
        // Read right after the click, this is the count the row shows at once, not what the server
        // later reports.
        return count.getText().toString();
    }

    /**
     * Reads a post's like count as viewer 101 from the raw user_found_view reply, keeping only the
     * digits of zanCount.
     */
    static String likes(String fid) {
        Map<String, String> p = HttpManager.getBaseParams();
        p.put("action", "user_found_view");
        p.put("fdid", fid);
        p.put("uid", "101");
        String reply = HttpManager.getwebinfo(HttpManager.HTTP_HEAD, p);
        // If zanCount is absent the pattern does not match and the whole reply comes back. A
        // caller's equals check then fails instead of throwing.
        return reply.replaceAll(".*\"zanCount\":\"(\\d+)\".*", "$1");
    }

    /**
     * Collects, in order, the text of the view with the given id inside each direct child.
     * Children without that view, such as a footer, are skipped.
     */
    static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The titles of the posts a grid holds, in order. */
    static List<String> rows(PullToRefreshGridView grid) {
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter, not from the shown children, so rows off screen are
        // included.
        for (int i = 0; i < grid.getRefreshableView().getCount(); i++) {
            titles.add(((DiscoverDesData) grid.getRefreshableView().getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /** The shown row of the post with this title (scrolled into view). */
    static View row(PullToRefreshGridView grid, String title) {
        GridView view = grid.getRefreshableView();
        int position = rows(grid).indexOf(title);
        // The selection brings the post into view and the forced layout places it. The child index
        // is the adapter position minus the first visible position, so position 5 with first
        // visible 3 gives child 2.
        view.setSelection(position);
        layout(view);
        return view.getChildAt(position - view.getFirstVisiblePosition());
    }

    /** The grid (waited for) that lists a post with this title. */
    static PullToRefreshGridView gridWith(Activity activity, String title) {
        // A one-element array lets the lambda hand back the grid it found, since a lambda may only
        // capture effectively final locals.
        PullToRefreshGridView[] found = new PullToRefreshGridView[1];
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), title)) != null);
        return found[0];
    }

    static PullToRefreshGridView find(View view, String title) {
        // A grid with an adapter ends the search of its own subtree either way. It is returned if
        // its rows hold the title, otherwise null, and the caller moves on to its siblings. Grids
        // without an adapter are searched into.
        if (view instanceof PullToRefreshGridView && ((PullToRefreshGridView) view).getRefreshableView().getAdapter() != null) {
            return rows((PullToRefreshGridView) view).contains(title) ? (PullToRefreshGridView) view : null;
        }
        // For a view that is not a ViewGroup the loop runs zero times, and null is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PullToRefreshGridView grid = find(((ViewGroup) view).getChildAt(i), title);
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** A finger drag on the grid: down from its top (refresh) or up from its end (load more). */
    static void pull(PullToRefreshGridView grid, boolean down) {
        GridView view = grid.getRefreshableView();
        // Down starts from the first row and up from the last, so the 200 px drag begins where the
        // list sits at its top or at its end.
        view.setSelection(down ? 0 : view.getCount() - 1);
        layout(view);
        drag(grid, down ? 200 : -200);
    }

    /** Scrolls a list to its last row and lets go, as a finger would. */
    static void scrollToEnd(ListView list) {
        // The last adapter item is selected and laid out so the upward drag starts at the list's
        // end.
        list.setSelection(list.getAdapter().getCount() - 1);
        layout(list);
        drag(list, -200);
    }

    /** A finger drag starting on the first shown child. */
    static void drag(ViewGroup view, float dy) {
        View first = ((ViewGroup) view).getChildAt(0);
        // The drag starts at the view's horizontal centre and at the vertical middle of the first
        // shown child.
        float x = view.getWidth() / 2f, y = (first.getTop() + first.getBottom()) / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves 500 ms apart cover the distance in quarters. A dy of -200 gives y-50, y-100,
        // y-150 and y-200, and the up event lands at the full offset at 2500 ms.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 500 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 2500, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static void layout(View view) {
        // 1 << 30 is MeasureSpec.EXACTLY. The view is measured at its current size and laid out at
        // its current bounds, which repositions its children after an adapter or selection change.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), 1 << 30), View.MeasureSpec.makeMeasureSpec(view.getHeight(), 1 << 30));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
