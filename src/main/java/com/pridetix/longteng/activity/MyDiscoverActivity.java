/*
 * Hosts DiscoverConnentFragment in a screen of its own with a fixed title. The fragment is placed
 * with replace in onCreate, and any toolbar item closes the activity.
 */
package com.pridetix.longteng.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.MenuItem;

import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.fragment.DiscoverConnentFragment;
import com.pridetix.tools.UITools;

public class MyDiscoverActivity extends MBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the inflated layout uses it.
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_discover);
        DiscoverConnentFragment fragment = new DiscoverConnentFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.my_discover_layout, fragment).show(fragment).commit();
        UITools.setTitle("我的发现", this, getSupportActionBar());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
