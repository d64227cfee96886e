/*
 * Hosts a fresh PersonalFragment1 in the setting_layout container under the title 设置, and closes
 * when the action bar's home button is pressed.
 */
package com.pridetix.longteng.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.fragment.PersonalFragment1;
import com.pridetix.tools.UITools;

/**
 * Shows the settings rows of PersonalFragment1 in their own titled screen.
 */
public class SettingActivity extends MBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // replace drops whatever fragment the container already holds, so each onCreate ends with
        // one new PersonalFragment1 there.
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_layout, new PersonalFragment1()).commit();
        UITools.setTitle("设置", this, getSupportActionBar());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
