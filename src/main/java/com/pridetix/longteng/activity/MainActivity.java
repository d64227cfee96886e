/*
 * Runs the app's main screen: a bottom navigation bar switches between five fragments held in one
 * array, and the toolbar area above them shows either a search card or a plain title, depending on
 * the selected tab. The navigation listener maps each menu item to an array index and calls
 * switchFragment. switchFragment hides the current fragment, adds the target on first use, shows
 * it and then refreshes the toolbar through setTitle. mFramentIndex is the shared state read by
 * setTitle and by the search card's click handler.
 */
package com.pridetix.longteng.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.huangjinchengbba.activity.DiscoverSearchActivity;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.fragment.CollectFragment;
import com.pridetix.longteng.fragment.DestinationFragment;
import com.pridetix.longteng.fragment.DiscoverFragment;
import com.pridetix.longteng.fragment.PersonalFragment;
import com.pridetix.longteng.fragment.PersonalFragment1;
import com.pridetix.longteng.fragment.RecommendFragment;
import com.pridetix.tools.StatusBarUtil;
import com.pridetix.tools.ThemeManager;

public class MainActivity extends MBaseActivity {
    private LinearLayout m_searchLayout;
    private Button m_btnToolbarPush;
    /**
     * Empty until initFragment fills it with five entries in tab order: recommend, destination,
     * collect, personal, discover. switchFragment indexes straight into it.
     */
    private Fragment[] mFragmennts = {};
    /**
     * Index into mFragmennts of the visible fragment. It is 0 at start because initFragment shows
     * the recommend fragment first.
     */
    private int mFramentIndex = 0;
    TextView m_SearchTitle;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each tab first switches fragments and then invalidates the options menu so the menu
            // is rebuilt for the new tab. Returning true marks the item selected; returning false
            // leaves the selection unchanged.
            switch (item.getItemId()) {
                case R.id.navigation_recommend:
                    switchFragment(0);
                    supportInvalidateOptionsMenu();
                    return true;
                case R.id.navigation_destination:
                    switchFragment(1);
                    supportInvalidateOptionsMenu();
                    return true;
                case R.id.navigation_collect:
                    switchFragment(2);
                    supportInvalidateOptionsMenu();
                    return true;
                case R.id.navigation_personal:
                    switchFragment(3);
                    supportInvalidateOptionsMenu();
                    return true;
                case R.id.navigation_discover:
                    //新的发现模块
                    if (mFragmennts.length >= 4) {
                        switchFragment(4);
                        supportInvalidateOptionsMenu();
                        return true;
                    }
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        m_searchLayout = findViewById(R.id.card_search_layout);
        m_btnToolbarPush = findViewById(R.id.toolbar_push_btn);
        m_btnToolbarPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EditArticleActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout layoutSearchCard = findViewById(R.id.card_search);
        layoutSearchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search target depends on the visible tab: the discover tab (index 4) opens
                // DiscoverSearchActivity, and any other tab opens SearchScenicActivity.
                Class activityClass = SearchScenicActivity.class;
                if(mFramentIndex == 4){
                    activityClass = DiscoverSearchActivity.class;
                }

                Intent intent = new Intent(getApplicationContext(), activityClass);
                startActivity(intent);
            }
        });

        initFragment();
        // setTitle reads m_SearchTitle, m_searchLayout and m_btnToolbarPush, so all three must be
        // found before the call below.
        m_SearchTitle = findViewById(R.id.main_search_title_text);
        setTitle();
        setStatusBar();
    }

    /**
     * Tabs 0 and 4 show the search card with a tab-specific hint, and the push button appears only
     * on tab 4. Tabs 1 to 3 hide the card and put the tab name in the action bar. Nothing changes
     * when there is no action bar.
     */
    void setTitle() {
        String title = "教学";
        String search_title = "请输入标题、标签、用户";
        if (mFramentIndex == 0) {
            title = "首页";
            search_title = "请输入景区名";
        } else if (mFramentIndex == 1) {
            title = "目的地";
        } else if (mFramentIndex == 2) {
            title = "收藏";
        } else if (mFramentIndex == 3) {
            title = "我的";
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (mFramentIndex == 0 || mFramentIndex == 4) {
                m_btnToolbarPush.setVisibility(mFramentIndex == 4?View.VISIBLE:View.GONE);
                m_searchLayout.setVisibility(View.VISIBLE);
                m_SearchTitle.setText(search_title);
            } else {
                m_searchLayout.setVisibility(View.GONE);
                actionBar.setTitle(title);
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void switchFragment(int index) {
        // Reselecting the visible tab does nothing, so no empty transaction is committed and the
        // title is not reset.
        if (index == mFramentIndex) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mFragmennts[mFramentIndex]);
        // The index is updated before setTitle runs so that the toolbar matches the new tab.
        mFramentIndex = index;
        // Fragments are added on first use and only hidden afterward, so each keeps its state
        // across tab switches. A fragment that is already added cannot be added again.
        if (!mFragmennts[index].isAdded()) {
            ft.add(R.id.mainview, mFragmennts[index]);
        }
        // commitAllowingStateLoss lets a switch go through even after the activity state has been
        // saved, at the cost that this change may not be restored.
        ft.show(mFragmennts[index]).commitAllowingStateLoss();
        setTitle();

    }

    private void initFragment() {
        RecommendFragment recommendFragment = new RecommendFragment();
        DestinationFragment destinationFragment = new DestinationFragment();
        CollectFragment collectFragment = new CollectFragment();
        // The personal tab's class depends on ThemeManager: an other-theme value of 0 picks
        // PersonalFragment, and any other value picks PersonalFragment1.
        Fragment personalFragment = ThemeManager.getInstane().getOtherTheme() == 0
                ? new PersonalFragment() : new PersonalFragment1();
        DiscoverFragment discoverFragment = new DiscoverFragment();
        mFragmennts = new Fragment[]{recommendFragment, destinationFragment, collectFragment, personalFragment, discoverFragment};
        mFramentIndex = 0;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only the recommend fragment is placed now. The others are added by switchFragment the
        // first time their tab is chosen.
        ft.replace(R.id.mainview, recommendFragment).show(recommendFragment).commit();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        // With discover mode 0 the discover tab is removed from the bar, so index 4 is never
        // reached through navigation.
        if (ThemeManager.getInstane().getDiscoverMode() == 0) {
            navigation.getMenu().removeItem(R.id.navigation_discover);
        }

    }

    private void setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
    }

    @Override
    public void setMyTheme() {
        setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar menu stays empty. The toolbar's
        // own buttons are wired up in onCreate instead.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itm) {
        // Every item is reported as handled.
        return true;
    }

}
