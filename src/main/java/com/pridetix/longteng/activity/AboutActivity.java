/*
 * Shows an about screen whose text joins a fixed prefix, the MTA_CHANNEL meta-data value and the
 * app's version name, and closes on the home button.
 */
package com.pridetix.longteng.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.tools.UITools;
import com.pridetix.utlis.Sort;

public class AboutActivity extends MBaseActivity {

    TextView m_textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks it up.
        setMyTheme();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        UITools.setTitle("关于我们", this, getSupportActionBar());

        m_textView = findViewById(R.id.about_app_info);

        // The text is built up piece by piece: with channel "abc" and version "1.0" it becomes
        // "app_androd_abc_1.0".
        String strAppInfo = "app_androd_";
        String strName = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing key gives an empty channel, so the text still gets its separating
            // underscore, for example "app_androd__1.0".
            strName = info.metaData.getString("MTA_CHANNEL", "");
            strAppInfo += strName;
            strAppInfo += "_";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = null;

        // If this lookup fails, the version is left off and the text ends after the channel part.
        try {
            version = getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            strAppInfo += version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        m_textView.setText(strAppInfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        int[] b = {2,3,4,5,6,7,8,9,10,20,2,3,4,5,6,77,8,4};

        Sort.bubbleSort(b);
        Sort.heapSort(b);


        Sort.bubbleSort(b);
        Sort.heapSort(b);

        return super.onOptionsItemSelected(item);
    }

}
