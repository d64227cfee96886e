/*
 * Checks edge rules of the discover screens under Robolectric. One test feeds a Gson-parsed post
 * array straight into DiscoverConnentAdapter rows. The others drive real activities against
 * HttpManager's endpoint and wait on toasts, refresh state and adapter counts. DiscoverTest's
 * static helpers open the discover tab, find the grid that holds a title, drag it and read its
 * rows. Several tests change process-wide state: HttpManager.HTTP_HEAD, the stored USER_ID
 * preference, the current post in GlobalDataManager and the default uncaught-exception handler. A
 * maintainer moving or adding steps must keep track of what each test leaves set.
 */
package com.pridetix.longteng;

import static com.pridetix.longteng.DiscoverTest.discoverTab;
import static com.pridetix.longteng.DiscoverTest.gridWith;
import static com.pridetix.longteng.DiscoverTest.pull;
import static com.pridetix.longteng.DiscoverTest.rows;
import static com.pridetix.longteng.DiscoverTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bl.manager.GlobalDataManager;
import com.bl.manager.HttpManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pridetix.longteng.DataManager.DiscoverDesData;
import com.pridetix.longteng.DataManager.TabLayoutTypeData;
import com.pridetix.longteng.activity.DiscoverDetailsActivity;
import com.pridetix.longteng.activity.EditArticleActivity;
import com.pridetix.longteng.activity.HtmlEditActivity;
import com.pridetix.longteng.activity.InterestActivity;
import com.pridetix.longteng.activity.MainActivity;
import com.pridetix.longteng.activity.UserDetailsActivity;
import com.pridetix.longteng.adapter.DiscoverConnentAdapter;
import com.pridetix.longteng.adapter.DiscoverTabAdapter;
import com.rex.editor.view.RichEditorNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the discover screens rest on: reply parsing, paging ends, empty-input refusals, upload errors. */
public class DiscoverRulesTest extends AppTestBase {

    /** A post's cover comes from fstphoto or else photo.photo; cur_user_zan "" hides the likes, "1"/"0" set the heart. */
    @Test
    public void postRowsFollowCoverAndLikeFields() {
        // Three posts cover the cases. The first has an empty fstphoto and an empty cur_user_zan.
        // The second has a cover, a null photo and is liked with 5. The third has no photo key at
        // all and is not liked, with 0.
        DiscoverDesData[] posts = new Gson().fromJson("[{\"fstphoto\":\"\",\"photo\":{\"photo\":\"/img/type1.png\"},\"cur_user_zan\":\"\",\"zannum\":\"3\"},"
                + "{\"fstphoto\":\"/img/type2.png\",\"photo\":null,\"cur_user_zan\":\"1\",\"zannum\":\"5\"},"
                + "{\"fstphoto\":\"/img/type3.png\",\"cur_user_zan\":\"0\",\"zannum\":\"0\"}]", DiscoverDesData[].class);
        // A bare Activity is enough to supply the context because the posts come from the literal
        // above, so no reply is involved.
        Activity activity = start(Activity.class);
        DiscoverConnentAdapter adapter = new DiscoverConnentAdapter(activity, R.layout.list_item_discover, Arrays.asList(posts));
        GridView parent = new GridView(activity);
        // Each row is asked for with a null convertView, so no earlier row's visibility or
        // drawable can carry over into the one checked.
        View hidden = adapter.getView(0, null, parent);
        assertEquals(View.GONE, hidden.findViewById(R.id.list_item_discover_collect).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.list_item_discover_collect_count).getVisibility());
        assertLikes(adapter.getView(1, null, parent), "5", R.drawable.icon_sel_zan);
        assertLikes(adapter.getView(2, null, parent), "0", R.drawable.icon_un_zan);

        // A like's new count is kept in the post, so a redrawn row shows it (the other tree's copy too).
        com.bl.huangjinchengbba.adapter.DiscoverConnentAdapter twin = new com.bl.huangjinchengbba.adapter.DiscoverConnentAdapter(activity, R.layout.list_item_discover, Arrays.asList(posts));
        // Tapping the third post's heart (count 0, cur_user_zan "0") must give count 1 and the
        // selected heart. The second getView builds a new row from the same DiscoverDesData, so
        // the new count has to be stored in the post object, not only in the old TextView.
        twin.getView(2, null, parent).findViewById(R.id.list_item_discover_collect).performClick();
        assertLikes(twin.getView(2, null, parent), "1", R.drawable.icon_sel_zan);
    }

    /** A refresh whose request fails still ends; a new tab list gets new pages. */
    @Test
    public void failedRefreshEndsAndNewTabsGetNewPages() {
        MainActivity main = start(MainActivity.class);
        discoverTab(main);
        PullToRefreshGridView food = gridWith(main, "大理乳扇与烤饵块");
        String head = HttpManager.HTTP_HEAD;
        // Appending a path to the real head makes the refresh request fail while the rest of the
        // address stays valid.
        HttpManager.HTTP_HEAD = head + "/none";
        pull(food, true);
        // Checking isRefreshing right after the drag proves a refresh really started, so the wait
        // below shows it ended rather than never began.
        assertTrue(food.isRefreshing());
        waitFor(() -> !food.isRefreshing());

        // The head is put back before the tab change so the new tab's page loads from the normal
        // endpoint.
        HttpManager.HTTP_HEAD = head;
        DiscoverTabAdapter tabs = (DiscoverTabAdapter) ((ViewPager) main.findViewById(R.id.discover_main)).getAdapter();
        // The tab list is replaced with one type-3 tab and the pager is notified. It must rebuild
        // its pages: the new grid lists a type-3 post and no view in the window still holds the
        // food tab's title.
        tabs.setTabName(List.of(new Gson().fromJson("{\"type\":\"3\",\"typename\":\"攻略\"}", TabLayoutTypeData.class)));
        tabs.notifyDataSetChanged();
        gridWith(main, "舟山三日游攻略");
        assertNull(DiscoverTest.find(main.getWindow().getDecorView(), "大理乳扇与烤饵块"));
    }

    /** Post details without a post, screens closed before their reply, and an error reply for a user page crash nothing. */
    @Test
    public void lateOrMissingDataCrashesNothing() {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on any thread are collected instead of ending the process. The list is
        // compared to empty at the end, so a crash off the main thread still fails the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // A null current post is the case of details opened without a post.
            GlobalDataManager.getInstance().setCurDiscoverDesData(null);
            start(DiscoverDetailsActivity.class);
            GlobalDataManager.getInstance().setCurDiscoverDesData(new Gson().fromJson("{\"fid\":\"3\",\"uid\":\"103\"}", DiscoverDesData.class));
            // Creating and then destroying at once closes the screen before its reply can arrive.
            // settle later lets that reply land on the destroyed activity.
            Robolectric.buildActivity(DiscoverDetailsActivity.class).create().destroy();
            Intent user = new Intent().putExtra(HttpManager.USER_ID, "101");
            Robolectric.buildActivity(UserDetailsActivity.class, user).create().destroy();
            settle();
            // An empty stored USER_ID is how this test provokes the error reply for the user page.
            BaseApplicatiom.mPetsApplication.saveToSharePreference(HttpManager.USER_ID, "");
            start(UserDetailsActivity.class, user);
            settle();
        } finally {
            // The handler is restored in finally so a failing step does not leave the collecting
            // handler installed for later tests.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), crashes);
    }

    /** Lets the app's threads and the main looper run for a while, for replies that change nothing to be waited for. */
    private static void settle() {
        // 150 rounds of a 10 ms sleep followed by a main-looper idle give background replies about
        // 1.5 s to post back and run. There is no condition to poll because these replies should
        // change nothing visible.
        for (int i = 0; i < 150; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** After the empty page, pulling up the grid again or scrolling the likers to the end loads nothing more. */
    @Test
    public void emptyPageStopsLoadingMore() {
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) discoverTab(main).getChildAt(0)).getChildAt(2).performClick();
        // After the third tab's strip child is tapped, its grid is found by a title it lists.
        PullToRefreshGridView guides = gridWith(main, "舟山三日游攻略");
        // The first pull-up asks for the next page, which is empty, and the bottom-reached toast
        // is waited for.
        pull(guides, false);
        waitFor(() -> "已经滑到底了".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Toasts are reset first. The second pull's toast is then checked with no wait, so it is
        // shown at once, and the grid never enters refreshing.
        pull(guides, false);
        assertEquals("已经滑到底了", ShadowToast.getTextOfLatestToast());
        assertFalse(guides.isRefreshing());
        // The rows are the same two guide posts as before either pull.
        assertEquals(List.of("乐山大佛省时路线", "舟山三日游攻略"), rows(guides));

        ListView likers = start(InterestActivity.class, new Intent().putExtra("fid", "2")).findViewById(R.id.list_view);
        // One liker plus one more adapter item; that item's shown row is checked below as the
        // footer.
        waitFor(() -> likers.getAdapter().getCount() == 1 + 1);
        scrollToEnd(likers);
        waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // A second scroll to the end must show no toast at all and leave the footer's first child
        // hidden, so the list asks for nothing more.
        scrollToEnd(likers);
        assertEquals(View.GONE, ((ViewGroup) likers.getChildAt(1)).getChildAt(0).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** An empty comment, or a publish without title or body, is refused with a message and nothing is sent. */
    @Test
    public void emptyInputIsRefused() {
        GlobalDataManager.getInstance().setPushContent(null);
        // The post to open is set, but no comment is typed, so the push button may only show the
        // prompt toast.
        GlobalDataManager.getInstance().setCurDiscoverDesData(new Gson().fromJson("{\"fid\":\"8\",\"uid\":\"104\"}", DiscoverDesData.class));
        DiscoverDetailsActivity details = start(DiscoverDetailsActivity.class);
        details.findViewById(R.id.discover_details_comment_push_btn).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        // The article is tried twice, first with no title, then with a title but no body. Each
        // accomplish must stop at its own toast.
        EditArticleActivity article = start(EditArticleActivity.class);
        PublishTest.accomplish(article);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) article.findViewById(R.id.edit_article_title)).setText("只有标题");
        PublishTest.accomplish(article);
        assertEquals("请编辑正文", ShadowToast.getTextOfLatestToast());
        // The screen is not finishing, so the refused publish kept it open.
        assertFalse(article.isFinishing());
    }

    /** The upload's error reply is shown as a message and no picture goes into the editor. */
    @Test
    public void uploadErrorIsShown() throws Exception {
        // With an empty stored USER_ID, the upload reply names the missing uid parameter, and that
        // reply's text is what the toast must show.
        BaseApplicatiom.mPetsApplication.saveToSharePreference(HttpManager.USER_ID, "");
        HtmlEditActivity html = start(HtmlEditActivity.class);
        PublishTest.pickPicture(html);
        waitFor(() -> "缺少参数: uid".equals(ShadowToast.getTextOfLatestToast()));
        // Finding no "<img" in the editor's HTML shows the failed upload inserted no picture.
        assertFalse(((RichEditorNew) html.findViewById(R.id.richEditor)).getHtml().contains("<img"));
    }

    /**
     * Checks that a row's like count is visible with the given text. It also checks, through
     * Robolectric's drawable shadow, that the heart ImageView's drawable was created from the
     * given resource id.
     */
    private static void assertLikes(View row, String count, int heart) {
        TextView text = row.findViewById(R.id.list_item_discover_collect_count);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(count, text.getText().toString());
        assertEquals(heart, shadowOf(((ImageView) row.findViewById(R.id.list_item_discover_collect)).getDrawable()).getCreatedFromResId());
    }
}
