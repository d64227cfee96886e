/*
 * Shows an HTML document chosen by the launching intent as styled text. The "html" extra names the
 * document and the "title" extra sets the bar title, each with a default when missing or empty;
 * any options-menu item closes the screen.
 */
package com.bl.huangjinchengbba.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.tools.Tools;
import com.bl.tools.UITools;

public class PrivacyPolicyActivity extends MBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        TextView textContent = findViewById(R.id.privacy_policy_text);
        String html = getIntent().getStringExtra("html");
        // A missing or empty "html" extra falls back to "privacyPolicy".
        if (TextUtils.isEmpty(html)) {
            html = "privacyPolicy";
        }
        // The name and "html" go to Tools.getAssetsTxt, and the returned markup is turned into
        // styled text by Html.fromHtml.
        textContent.setText(Html.fromHtml(Tools.getAssetsTxt(this, html, "html")));
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the privacy-policy title.
        if (TextUtils.isEmpty(title)) {
            title = "隐私政策";
        }
        UITools.setTitle(title, this, getSupportActionBar());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
