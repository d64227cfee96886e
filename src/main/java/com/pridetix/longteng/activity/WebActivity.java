/*
 * Web page viewer for the URL in the launching intent's "url" extra. initWebView runs before
 * loadUrl, so JavaScript, DOM storage and the cache settings already apply to the first load. The
 * title is the app name, and any menu item closes the screen.
 */
package com.pridetix.longteng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.tools.UITools;

public class WebActivity extends MBaseActivity
{
    WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        mWebView = findViewById(R.id.webview);
        UITools.setTitle(getResources().getString(R.string.app_name),this,getSupportActionBar());
        initWebView();
        // The page is loaded only after the settings are in place.
        mWebView.loadUrl(url);
    }

    private void initWebView()
    {
        WebSettings settings = mWebView.getSettings();
        //设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        //开启缓存机制
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        String cacheDirPath = getApplication().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);
        settings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE makes page loads go to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item closes the viewer.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
