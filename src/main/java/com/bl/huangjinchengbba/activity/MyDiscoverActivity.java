/*
 * Shows DiscoverConnentFragment as the only content of this screen under a fixed title, and any
 * options-menu item, including the up arrow, closes it.
 */
package com.bl.huangjinchengbba.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.huangjinchengbba.fragment.DiscoverConnentFragment;
import com.bl.tools.UITools;

public class MyDiscoverActivity extends MBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_discover);
        DiscoverConnentFragment fragment = new DiscoverConnentFragment();
        // The fragment is placed with replace, so whatever is in the container is swapped for this
        // new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_discover_layout, fragment).show(fragment).commit();
        UITools.setTitle("我的发现", this, getSupportActionBar());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
