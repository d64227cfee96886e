/*
 * Main screen with a bottom navigation bar over five fragments, where some tabs show a search card
 * in the toolbar instead of a title. initFragment builds the fragments, shows the first, wires the
 * bar and may drop the Discover item depending on ThemeManager. Selecting an item calls
 * switchFragment, which swaps the visible fragment, stores the new index in mFramentIndex and
 * calls setTitle. That index also decides which search screen the search card opens and whether
 * the toolbar push button is shown.
 */
package com.bl.huangjinchengbba.activity;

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

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.activity.EditArticleActivity;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.huangjinchengbba.fragment.CollectFragment;
import com.bl.huangjinchengbba.fragment.DestinationFragment;
import com.bl.huangjinchengbba.fragment.DiscoverFragment;
import com.bl.huangjinchengbba.fragment.PersonalFragment;
import com.bl.huangjinchengbba.fragment.PersonalFragment1;
import com.bl.huangjinchengbba.fragment.RecommendFragment;
import com.pridetix.tools.StatusBarUtil;
import com.bl.tools.ThemeManager;

public class MainActivity extends MBaseActivity {

    /**
     * Index 3 is the personal page and index 4 the discover page; the listener below maps menu
     * item ids to these indices, not menu positions.
     */
    private Fragment[] mFragmennts = new Fragment[0];
    private int mFramentIndex = 0;
    private LinearLayout m_searchLayout;
    private Button m_btnToolbarPush;
    TextView m_SearchTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The search layout, push button and search title are looked up before setTitle runs,
        // because setTitle changes them without null checks.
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
                // The discover tab (index 4) opens DiscoverSearchActivity; every other tab opens
                // SearchScenicActivity.
                Class acClass = SearchScenicActivity.class;
                if(mFramentIndex == 4){

                    acClass = DiscoverSearchActivity.class;
                }
                 Intent intent = new Intent(getApplicationContext(), acClass);
                 startActivity(intent);
            }
        });
        initFragment();
        m_SearchTitle = findViewById(R.id.main_search_title_text);
        setTitle();
        setStatusBar();
    }
    void setTitle() {
        String strTitle = "教学";
        String strSearchTitle = "请输入标题、标签、用户";
        // Example: index 0 shows the search card with the scenic-name hint and hides the push
        // button; index 4 shows the card with the default hint plus the push button; indices 1 to
        // 3 hide the card and set the bar title.
        if(mFramentIndex == 0){
            strTitle = "首页";
            strSearchTitle = "请输入景区名";
        }else if(mFramentIndex == 1){
            strTitle = "目的地";
        }else if(mFramentIndex == 2){
            strTitle = "收藏";
        }else if(mFramentIndex == 3){
            strTitle = "我的";
        }
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            if(mFramentIndex == 0 || mFramentIndex == 4){
                if(mFramentIndex == 4){
                    m_btnToolbarPush.setVisibility(View.VISIBLE);
                }else{
                    m_btnToolbarPush.setVisibility(View.GONE);
                }
                m_searchLayout.setVisibility(View.VISIBLE);
                m_SearchTitle.setText(strSearchTitle);
            }else{
                // For indices 0 and 4 the bar title is left untouched, since the search card takes
                // its place.
                m_searchLayout.setVisibility(View.GONE);
                actionBar.setTitle(strTitle);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_recommend:
                    switchFragment(0);
                    // supportInvalidateOptionsMenu makes onCreateOptionsMenu run again after each
                    // switch.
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
                case R.id.navigation_discover:
                    // After initFragment the array holds five entries, so this check passes and
                    // index 4 is valid; otherwise the break leads to returning false.
                    if (mFragmennts.length >= 4) {
                        switchFragment(4);
                        supportInvalidateOptionsMenu();
                        return true;
                    }
                    break;
                case R.id.navigation_personal:
                    switchFragment(3);
                    supportInvalidateOptionsMenu();
                    return true;
            }
            // Returning false for an unmatched id leaves that item unselected in the bar.
            return false;
        }
    };

    private void initFragment() {
        Fragment fragmentRecommend = new RecommendFragment();
        mFragmennts = new Fragment[]{
                fragmentRecommend,
                new DestinationFragment(),
                new CollectFragment(),
                (ThemeManager.getInstane().getOtherTheme() == 0) ? new PersonalFragment() : new PersonalFragment1(),
                new DiscoverFragment()
        };

        mFramentIndex = 0;
        // Only the first fragment is attached here; the others are added when first selected.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainview, fragmentRecommend).show(fragmentRecommend).commit();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // always show labels
        navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // With discover mode 0 the Discover item is removed from the bar, so its listener case
        // cannot be reached by tapping.
        if (ThemeManager.getInstane().getDiscoverMode() == 0) {
            navigation.getMenu().removeItem(R.id.navigation_discover);
        }
    }

    private void switchFragment(int index) {
        // Reselecting the current tab changes nothing.
        if (index == mFramentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding rather than removing keeps the previous fragment's state; the target is added
        // only on its first showing.
        transaction.hide(mFragmennts[mFramentIndex]);
        mFramentIndex = index;
        if (!mFragmennts[index].isAdded()) {
            transaction.add(R.id.mainview, mFragmennts[index]);
        }
        // commitAllowingStateLoss avoids an exception if state was already saved, at the cost of
        // possibly losing this switch on recreation.
        transaction.show(mFragmennts[index]).commitAllowingStateLoss();
        // Called after mFramentIndex changes so the toolbar matches the new tab.
        setTitle();
    }

    private void setStatusBar(){
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the toolbar menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes every item selection without acting on it.
        return true;
    }

    @Override
    public void setMyTheme() {
        // A no-action-bar style is used because onCreate installs the layout's Toolbar as the
        // action bar.
        setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }

}
