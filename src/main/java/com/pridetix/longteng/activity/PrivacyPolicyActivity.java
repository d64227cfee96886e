/*
 * Displays an HTML document read through Tools.getAssetsTxt, with the document name and the title
 * taken from the intent extras "html" and "title". When either extra is missing or empty, a
 * default is used: "privacyPolicy" for the document and a fixed title.
 */
package com.pridetix.longteng.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.tools.Tools;
import com.pridetix.tools.UITools;

public class PrivacyPolicyActivity extends MBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        TextView textView = findViewById(R.id.privacy_policy_text);
        String html = getIntent().getStringExtra("html");
        // The extra names the asset, and "html" is passed as the third argument to
        // Tools.getAssetsTxt. Html.fromHtml then turns the markup into styled text.
        String txt = Tools.getAssetsTxt(this,TextUtils.isEmpty(html) ? "privacyPolicy" : html,"html");
        textView.setText(Html.fromHtml(txt));

        String title = getIntent().getStringExtra("title");
        UITools.setTitle(TextUtils.isEmpty(title) ? "隐私政策" : title,this, getSupportActionBar());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
