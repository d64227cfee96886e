/*
 * Tabbed main screen where four clickable layouts switch between fragments and a publish button
 * fades a menu in and out. initFragment builds the fragment array and shows the first one;
 * switchFragment then hides the current fragment and shows or lazily adds the chosen one, updating
 * mFramentIndex, which setTitle reads to name the action bar. isMenuOpen is the shared menu state:
 * tab switches and every startActivity call close an open menu by re-running the publish button's
 * click handler.
 */
package com.bl.huangjinchengbba.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.huangjinchengbba.fragment.CollectFragment;
import com.bl.huangjinchengbba.fragment.DestinationFragment;
import com.bl.huangjinchengbba.fragment.PersonalFragment;
import com.bl.huangjinchengbba.fragment.PersonalFragment1;
import com.bl.huangjinchengbba.fragment.RecommendFragment;
import com.pridetix.tools.StatusBarUtil;
import com.bl.tools.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends MBaseActivity {
    /**
     * Empty until initFragment fills it with four fragments; switchFragment indexes it, so
     * onCreate must call initFragment before bindView wires the tabs.
     */
    private Fragment[] mFragmennts = new Fragment[0];
    /**
     * Index of the fragment now shown; switchFragment updates it and setTitle reads it.
     */
    private int mFramentIndex = 0;
    private LinearLayout m_menuLayout;
    private ImageView imgPublish;
    ObjectAnimator objectAnimator;
    /**
     * Flipped at the moment of the click rather than when the fade ends, so switchFragment,
     * startActivity and the end listener all see the target state.
     */
    private boolean isMenuOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initFragment();
        setTitle();
        setStatusBar();
        bindView();
    }

    private List<TextView> textViews = new ArrayList<>();

    private void bindView() {
        imgPublish = findViewById(R.id.img_publish);
        m_menuLayout = findViewById(R.id.main_menu);
        imgPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When closing, the view is set to GONE once the fade-out has ended, unless the
                // menu was opened again meanwhile.
                if (isMenuOpen) {
                    objectAnimator = ObjectAnimator.ofFloat(m_menuLayout, "alpha", 1f, 0f);
                    objectAnimator.setDuration(1000);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!isMenuOpen) m_menuLayout.setVisibility(View.GONE);
                        }
                    });
                    objectAnimator.start();
                    isMenuOpen = false;
                } else {
                    // The menu is made visible before the fade-in starts, otherwise the alpha
                    // animation would run on a hidden view.
                    m_menuLayout.setVisibility(View.VISIBLE);
                    objectAnimator = ObjectAnimator.ofFloat(m_menuLayout, "alpha", 0f, 1f);
                    objectAnimator.setDuration(1000);
                    objectAnimator.start();
                    isMenuOpen = true;
                }
            }
        });

        LinearLayout layoutRecommend = findViewById(R.id.navigation_recommend);
        layoutRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab indices 0 to 3 match the order of mFragmennts built in initFragment.
                switchFragment(0);
            }
        });
        LinearLayout layoutDestination = findViewById(R.id.navigation_destination);
        layoutDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(1);
            }
        });
        LinearLayout layoutCollect = findViewById(R.id.navigation_collect);
        layoutCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(2);
            }
        });
        LinearLayout layoutPersonal = findViewById(R.id.navigation_personal);
        layoutPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(3);
            }
        });
    }

    private void initFragment() {
        Fragment fragmentRecommend = new RecommendFragment();
        mFragmennts = new Fragment[]{
                fragmentRecommend,
                new DestinationFragment(),
                new CollectFragment(),
                (ThemeManager.getInstane().getOtherTheme() == 0) ? new PersonalFragment() : new PersonalFragment1()
        };

        mFramentIndex = 0;
        // Only the first fragment is attached here; the others are added the first time
        // switchFragment shows them.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainview, fragmentRecommend).show(fragmentRecommend).commit();
    }

    void setTitle() {
        String strTitle = "教学";
        // Titles follow tab indices 0 to 3; for any other index the initial string is kept.
        if(mFramentIndex == 0){
            strTitle = "首页";
        }else if(mFramentIndex == 1){
            strTitle = "目的地";
        }else if(mFramentIndex == 2){
            strTitle = "收藏";
        }else if(mFramentIndex == 3){
            strTitle = "我的";
        }
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(strTitle);
        }
    }

    private void switchFragment(int index) {
        // A tab tap closes the menu if it is open.
        if (isMenuOpen) {
            imgPublish.callOnClick();
        }
        // Tapping the tab already shown does nothing more than close the menu.
        if (index == mFramentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding instead of removing keeps each fragment's views and state alive across tab
        // switches.
        transaction.hide(mFragmennts[mFramentIndex]);
        mFramentIndex = index;
        // A fragment is added to the container only once; later switches just show it again.
        if (!mFragmennts[index].isAdded()) {
            transaction.add(R.id.mainview, mFragmennts[index]);
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved, but then
        // this switch may be lost if the activity is recreated.
        transaction.show(mFragmennts[index]).commitAllowingStateLoss();
        // Runs after mFramentIndex is updated so the title matches the new tab.
        setTitle();
    }

    private void setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
    }


    @Override
    public void setMyTheme() {
        // A no-action-bar style is used because onCreate installs the layout's Toolbar as the
        // action bar.
        setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }

    @Override
    public void startActivity(Intent intent) {
        // Any launch from this screen first closes an open menu through the same toggle the
        // publish button uses, then starts the activity.
        if (isMenuOpen) {
            imgPublish.callOnClick();
        }
        super.startActivity(intent);
    }
}
