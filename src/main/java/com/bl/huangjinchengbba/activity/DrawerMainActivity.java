/*
 * Main screen with a navigation drawer and four tab buttons. Each tab is backed by one fragment at
 * a fixed index in mFragmennts: 0 recommend, 1 destination, 2 collect, 3 personal. initFragment
 * builds the array and shows index 0. switchFragment hides the current fragment, adds the target
 * on first use, shows it, and updates mFramentIndex and the title. onCreate calls initFragment
 * before setTitle and bindView because both depend on the array and the index.
 */
package com.bl.huangjinchengbba.activity;

import android.os.Bundle;
import com.google.android.material.navigation.NavigationView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.fragment.CollectFragment;
import com.pridetix.longteng.fragment.DestinationFragment;
import com.pridetix.longteng.fragment.PersonalFragment;
import com.pridetix.longteng.fragment.PersonalFragment1;
import com.pridetix.longteng.fragment.RecommendFragment;
import com.pridetix.tools.StatusBarUtil;
import com.pridetix.tools.ThemeManager;

public class DrawerMainActivity extends MBaseActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Empty until initFragment fills it, so switchFragment needs initFragment to have run first.
     */
    private Fragment mFragmennts[] = new Fragment[] {

    };
    /**
     * Index of the shown fragment; setTitle also reads it to choose the title.
     */
    private int      mFramentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        initFragment();
        setTitle();

        setStatusBar();

        bindView();
    }

    private void bindView() {
        LinearLayout layout = null;
        layout = findViewById(R.id.navigation_recommend);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              switchFragment(0);
            }
        });

        layout = findViewById(R.id.navigation_destination);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(1);
            }
        });

        layout = findViewById(R.id.navigation_collect);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(2);
            }
        });

        layout = findViewById(R.id.navigation_personal);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(3);
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Any drawer item only closes the drawer; the id is read but not acted on.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void initFragment(){
        RecommendFragment    recommendFragment       = new RecommendFragment();
        DestinationFragment  destinationFragment     = new DestinationFragment();
        CollectFragment      collectFragment         = new CollectFragment();
        // The personal tab uses PersonalFragment when getOtherTheme returns 0, and
        // PersonalFragment1 for any other value.
        Fragment             personalFragment        = ThemeManager.getInstane().getOtherTheme() == 0 ? new PersonalFragment() : new PersonalFragment1();

        mFragmennts = new Fragment[]{recommendFragment,destinationFragment,collectFragment,personalFragment};
        mFramentIndex = 0;

        // Only the first fragment is placed here with replace; the others are added later, the
        // first time switchFragment shows them.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainview,mFragmennts[0]).show(mFragmennts[0]).commit();
    }

    void setTitle(){
        // This default title stays if the index is outside 0..3.
        String strTitle = "教学";
        if(mFramentIndex == 0){
            strTitle = "首页";
        }
        else if(mFramentIndex == 1){
            strTitle = "目的地";
        }
        else if(mFramentIndex == 2){
            strTitle = "收藏";
        }
        else if(mFramentIndex == 3){
            strTitle = "我的";
        }

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(strTitle);
        }
    }

    private void setStatusBar(){
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
    }

    private void switchFragment(int index){
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes even when the current tab is tapped again.
        drawer.closeDrawer(GravityCompat.START);

        if(index == mFramentIndex){
            return ;
        }

        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.hide(mFragmennts[mFramentIndex]);
        mFramentIndex =index;

        // Each fragment is added once; later switches only hide and show it, so its views and
        // state are kept.
        if (!mFragmennts[index].isAdded()) {
            tran.add(R.id.mainview, mFragmennts[index]);
        }

        // commitAllowingStateLoss lets the switch go through even after the activity state is
        // saved, at the cost of the change being lost if that state is restored.
        tran.show(mFragmennts[index]).commitAllowingStateLoss();

        setTitle();
    }

    @Override
    public void setMyTheme(){
         // No-action-bar theme because onCreate installs the layout's toolbar as the action bar.
         setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }
}
