/*
 * Opens the informational screens under Robolectric and checks what they show. These are the about
 * text, the policy and agreement screens fed an asset name and a title through intent extras, and
 * the web screen's loaded url.
 */
package com.pridetix.longteng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bl.manager.HttpManager;
import com.pridetix.longteng.activity.AboutActivity;
import com.pridetix.longteng.activity.PrivacyPolicyActivity;
import com.pridetix.longteng.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InfoPagesTest extends AppTestBase {

    /**
     * Builds the policy screen's intent: "html" carries the asset name and "title" the action bar
     * title.
     */
    private static PrivacyPolicyActivity policy(String html, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class)
                .putExtra("html", html).putExtra("title", title);
        return start(PrivacyPolicyActivity.class, intent);
    }

    /** The about page shows the manifest's channel and version name. */
    @Test
    public void aboutShowsChannelAndVersion() {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("app_androd_official_1.0", ((TextView) about.findViewById(R.id.about_app_info)).getText().toString());
    }

    /** The policy and agreement pages show their asset's text and title; the web page loads its url. */
    @Test
    public void policyAgreementAndWebPagesShowTheirContent() {
        PrivacyPolicyActivity agreement = policy("newagreement", "用户协议");
        // Only one phrase of each asset is checked, so the rest of the text may change.
        assertTrue(((TextView) agreement.findViewById(R.id.privacy_policy_text)).getText().toString().contains("请您仔细阅读本协议"));
        assertEquals("用户协议", agreement.getSupportActionBar().getTitle().toString());
        PrivacyPolicyActivity privacy = policy("privacyPolicy", "隐私政策");
        assertTrue(((TextView) privacy.findViewById(R.id.privacy_policy_text)).getText().toString().contains("本政策说明我们如何收集"));
        assertEquals("隐私政策", privacy.getSupportActionBar().getTitle().toString());

        String url = HttpManager.IMAGE_HEAD + "/guide.html";
        WebActivity web = start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url));
        // Robolectric's WebView shadow records the last url passed to load.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
