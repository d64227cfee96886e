/*
 * Tests of the personal tab, the settings screen its button opens, and the feedback screen. Each
 * row click is followed by next, which takes the next intent that Robolectric recorded as started
 * and checks its target class, so clicks and next calls must stay paired and in order. The
 * feedback test reads the list that ApiServer returns from getFeedback and compares it with its
 * size before the send.
 */
package com.pridetix.longteng;

import static com.pridetix.longteng.DiscoverTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bl.manager.HttpManager;
import com.pridetix.longteng.activity.AboutActivity;
import com.pridetix.longteng.activity.CommentActivity;
import com.pridetix.longteng.activity.DetailsActivity;
import com.pridetix.longteng.activity.FeedbackActivity;
import com.pridetix.longteng.activity.LoginActivity;
import com.pridetix.longteng.activity.MainActivity;
import com.pridetix.longteng.activity.MyDiscoverActivity;
import com.pridetix.longteng.activity.PrivacyPolicyActivity;
import com.pridetix.longteng.activity.SettingActivity;
import com.pridetix.longteng.bean.CommentBean;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.pridetix.tools.ThemeManager;
import com.pridetix.tools.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** The personal pages with their settings rows, and feedback. */
public class PersonalTest extends AppTestBase {

    /** My spot comments, settings under 设置, and each settings row's screen. */
    @Test
    public void personalPagesListCommentsAndOpenEachRow() throws Exception {
        // The spot is saved so that the comment's spot id resolves to the name 西湖 on the personal
        // page.
        new ScenicSpotBean(new JSONObject(Tools.getAssetsTxt(BaseApplicatiom.mPetsApplication, "getscenicV1001"))).save();
        CommentBean comment = new CommentBean();
        comment.setnId(7);
        comment.setScenicId(1001);
        comment.setUserInfoId("5132740xxx");
        comment.setCommentContent("湖景很美");
        comment.setCreateTime("2024-05-01");
        comment.save();

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigation_personal).performClick();
        // The personal fragment's views exist only after its transaction runs, so the test polls
        // for them.
        waitFor(() -> main.findViewById(R.id.personal_layout) != null);
        ViewGroup comments = main.findViewById(R.id.personal_layout);
        assertEquals(List.of("西湖"), texts(comments, R.id.list_item_city_scenic_name));
        // The page shows the comment text after the "评论：" prefix.
        assertEquals(List.of("评论：湖景很美"), texts(comments, R.id.personal_item_comment));
        comments.getChildAt(0).performClick();
        // Tapping the comment row opens the spot's details with its id as the ScenicId extra.
        assertEquals(1001, next(main, DetailsActivity.class).getIntExtra("ScenicId", 0));

        main.findViewById(R.id.personal_setting_btn).performClick();
        SettingActivity settings = (SettingActivity) follow(main);
        waitFor(() -> settings.findViewById(R.id.fragment_personal_about) != null);
        assertEquals("设置", settings.getSupportActionBar().getTitle().toString());
        click(settings, R.id.fragment_personal_about);
        next(settings, AboutActivity.class);
        click(settings, R.id.fragment_personal_feedback);
        next(settings, FeedbackActivity.class);
        click(settings, R.id.fragment_personal_comment);
        next(settings, CommentActivity.class);
        click(settings, R.id.fragment_personal_clear);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the cache size reads "0M".
        assertEquals("0M", text(settings, R.id.fragment_personal_cache));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fragment_personal_discover).getVisibility());
        click(settings, R.id.fragment_personal_discover);
        next(settings, MyDiscoverActivity.class);
        click(settings, R.id.fragment_personal_pri);
        // The privacy row passes no html extra, while the user agreement row below passes
        // "newagreement".
        assertNull(next(settings, PrivacyPolicyActivity.class).getStringExtra("html"));
        click(settings, R.id.fragment_personal_user);
        assertEquals("newagreement", next(settings, PrivacyPolicyActivity.class).getStringExtra("html"));
        click(settings, R.id.personal1_reset_btn);
        next(settings, LoginActivity.class);
        // Reset opens the login screen and finishes the settings screen.
        assertTrue(settings.isFinishing());

        // Discover mode 0 must hide the discover row; finally puts back 1 so later tests see the
        // default.
        ThemeManager.getInstane().setDiscoverMode(0);
        try {
            SettingActivity plain = start(SettingActivity.class);
            waitFor(() -> plain.findViewById(R.id.fragment_personal_discover) != null);
            assertEquals(View.GONE, plain.findViewById(R.id.fragment_personal_discover).getVisibility());
        } finally {
            ThemeManager.getInstane().setDiscoverMode(1);
        }
    }

    /** Empty feedback is refused and nothing is sent; a text reaches the server and the screen closes. */
    @Test
    public void feedbackRefusesEmptyTextAndSendsText() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // Checks count from this size, so entries already in the list do not matter.
        int before = ApiServer.getFeedback().size();
        click(feedback, R.id.feedback_push_btn);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Empty text only shows a toast: the screen stays open.
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望增加离线地图");
        click(feedback, R.id.feedback_push_btn);
        // The send completes asynchronously, and the screen finishes only after the reply.
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sent = ApiServer.getFeedback();
        assertEquals(before + 1, sent.size());
        // The request carries the stored user id as uid and the typed text as content.
        assertEquals(Map.of("uid", BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID),
                "content", "希望增加离线地图"), sent.get(before));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Takes one started intent per call; it throws if no activity was started since the last call.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
