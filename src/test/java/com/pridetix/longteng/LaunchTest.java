/*
 * Covers first launch and the splash screen under Robolectric. launch reads the package's launcher
 * intent and starts whatever activity it names, so the tests follow the manifest rather than a
 * fixed class. The seeded search rows and the stored user id are checked before any screen opens.
 * The consent test relies on agreement being kept: a second launch shows no new dialog and goes
 * straight to MainActivity. The user id test clears the preferences file and reruns onCreate to
 * draw fresh ids.
 */
package com.pridetix.longteng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bl.manager.HttpManager;
import com.bl.manager.PrivacyDialog;
import com.pridetix.longteng.activity.LoginActivity;
import com.pridetix.longteng.activity.MainActivity;
import com.pridetix.longteng.activity.ModeSettingActivity;
import com.pridetix.longteng.activity.PrivacyPolicyActivity;
import com.pridetix.longteng.bean.ScenicSearchBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TreeSet;

public class LaunchTest extends AppTestBase {

    private static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The component's class name is loaded and narrowed to Activity so start can build that
        // screen.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** First launch shows the consent dialog; its link opens the policy; agree opens MainActivity and is kept; the seed is written. */
    @Test
    public void firstLaunchAsksConsentThenOpensMainScreen() throws Exception {
        List<ScenicSearchBean> seeded = ScenicSearchBean.findWithQuery(ScenicSearchBean.class, "SELECT * FROM SCENIC_SEARCH_BEAN");
        // These checks run before this test opens any screen, so the seven seed rows and a user id
        // of at least 1000 must already be stored.
        assertEquals(7, seeded.size());
        assertEquals("西湖", seeded.get(0).getSName());
        int userId = Integer.parseInt(BaseApplicatiom.mPetsApplication.getSharePreference(HttpManager.USER_ID));
        assertTrue(userId >= 1000);

        Activity launcher = launch();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.dialog_privacy_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        Activity policy = follow(launcher);
        assertTrue(policy instanceof PrivacyPolicyActivity);
        assertTrue(((TextView) policy.findViewById(R.id.privacy_policy_text)).getText().toString().contains("隐私政策"));

        dialog.findViewById(R.id.dialog_privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing closes the dialog and finishes the launcher after it starts MainActivity.
        assertTrue(launcher.isFinishing());
        assertTrue(follow(launcher) instanceof MainActivity);

        // Shown dialogs are counted before the second launch, which proves no new consent dialog
        // appears once agreement is stored.
        int shown = ShadowDialog.getShownDialogs().size();
        Activity again = launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user ids of separate first launches spread over a range wide enough that installs seldom share one. */
    @Test
    public void firstLaunchesDrawWidelySpreadUserIds() {
        BaseApplicatiom app = BaseApplicatiom.mPetsApplication;
        TreeSet<Integer> ids = new TreeSet<>();
        for (int i = 0; i < 20; i++) {
            // Clearing the preferences and rerunning onCreate makes each round a first launch that
            // draws a new id.
            app.getSharedPreferences("PetsApplication", Context.MODE_PRIVATE).edit().clear().commit();
            app.onCreate();
            ids.add(Integer.parseInt(app.getSharePreference(HttpManager.USER_ID)));
        }
        // All twenty ids must be at least 1000, and the smallest and largest must be more than 100
        // 000 000 apart.
        assertTrue(ids.first() >= 1000 && ids.last() - ids.first() > 100_000_000);
    }

    /** Rule: back and outside touches do not close the consent dialog. */
    @Test
    public void consentDialogStaysUntilAButtonIsTapped() throws Exception {
        Activity launcher = launch();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        // Back and cancel are both tried on the dialog itself. It must still show, and the
        // launcher must have started nothing.
        dialog.onBackPressed();
        dialog.cancel();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** The splash start button opens MainActivity; ten taps on the bottom text open the mode settings, nine do not. */
    @Test
    public void splashStartsMainScreenAndTenTapsOpenModeSettings() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        TextView bottom = login.findViewById(R.id.text_bottom);
        // Nine taps leave no started activity, and the tenth opens mode settings, so the count
        // must reach ten before anything starts.
        for (int i = 0; i < 9; i++) {
            bottom.performClick();
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        bottom.performClick();
        assertTrue(follow(login) instanceof ModeSettingActivity);

        // The start button is tried after the taps, and it must finish the splash screen as it
        // opens MainActivity.
        login.findViewById(R.id.btn_start).performClick();
        assertTrue(login.isFinishing());
        assertTrue(follow(login) instanceof MainActivity);
    }
}
