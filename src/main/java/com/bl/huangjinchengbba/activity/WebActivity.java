/*
 * Shows the page given by the intent's "url" extra in a WebView titled with the app name, with its
 * settings applied before the page loads.
 */
package com.bl.huangjinchengbba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.tools.UITools;

public class WebActivity extends MBaseActivity {
    WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        mWebView = findViewById(R.id.webview);
        UITools.setTitle(getResources().getString(R.string.app_name),this,getSupportActionBar());

        // Settings are applied before loadUrl so the first load already uses them.
        initWebView();
        mWebView.loadUrl(url);
    }

    private void initWebView(){
        WebSettings webSettings = mWebView.getSettings();
        // Script, DOM storage and web databases are enabled so pages can use them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes for the application cache, kept under the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        String appCacherPath = getApplication().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacherPath);
        webSettings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE fetches from the network every time instead of using the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
