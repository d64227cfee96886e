/*
 * Hosts four tab fragments under a toolbar, along with a publish menu that fades in and out.
 * initFragment builds the fragments, choosing the fourth by the theme setting, and shows the
 * first. switchFragment hides the current fragment, adds the target on first use and shows it,
 * then setTitle names the bar from mFramentIndex. isMenuOpen is shared by the publish button, tab
 * switching and startActivity, so changing tab or starting another activity closes an open menu
 * first.
 */
package com.pridetix.longteng.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.longteng.fragment.CollectFragment;
import com.pridetix.longteng.fragment.DestinationFragment;
import com.pridetix.longteng.fragment.PersonalFragment;
import com.pridetix.longteng.fragment.PersonalFragment1;
import com.pridetix.longteng.fragment.RecommendFragment;
import com.pridetix.tools.StatusBarUtil;
import com.pridetix.tools.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends MBaseActivity {
    /**
     * Indexed by tab position 0 to 3, matching the click handlers and setTitle. It stays empty
     * until initFragment runs.
     */
    private Fragment[] mFragmennts = {};
    /**
     * Index of the fragment now shown; both switchFragment and setTitle read it.
     */
    private int mFramentIndex = 0;

    private ImageView imgPublish;
    private LinearLayout m_menuLayout;
    /**
     * Flipped as soon as an animation starts, not when it ends, so a tap during a fade already
     * sees the new state.
     */
    private boolean isMenuOpen = false;
    ObjectAnimator objectAnimator;

    private List<TextView> textViews = new ArrayList<TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // initFragment must run before setTitle, which reads the index it sets, and before
        // bindView wires the tab handlers that switch fragments.
        initFragment();
        setTitle();
        setStatusBar();

        bindView();
    }

    private void bindView() {
        imgPublish = findViewById(R.id.img_publish);
        m_menuLayout = findViewById(R.id.main_menu);
        imgPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMenuOpen) {
                    // The menu is set to GONE once the fade-out has ended, unless it was opened
                    // again meanwhile.
                    objectAnimator = ObjectAnimator.ofFloat(m_menuLayout, "alpha", 1f, 0f);
                    objectAnimator.setDuration(1000);// 动画持续时间
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!isMenuOpen) m_menuLayout.setVisibility(View.GONE);
                        }
                    });
                    objectAnimator.start();
                    isMenuOpen = false;
                } else {
                    // The layout is made visible before fading in from alpha 0, because the close
                    // path leaves it GONE.
                    m_menuLayout.setVisibility(View.VISIBLE);
                    objectAnimator = ObjectAnimator.ofFloat(m_menuLayout, "alpha", 0f, 1f);
                    objectAnimator.setDuration(1000);// 动画持续时间
                    objectAnimator.start();
                    isMenuOpen = true;
                }
            }
        });

        LinearLayout layout = findViewById(R.id.navigation_recommend);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    switchFragment(0);
            }
        });

        layout = findViewById(R.id.navigation_destination);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFragment(1);
            }
        });

        layout = findViewById(R.id.navigation_collect);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFragment(2);
            }
        });

        layout = findViewById(R.id.navigation_personal);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFragment(3);
            }
        });
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        RecommendFragment mainTab01 = new RecommendFragment();
        DestinationFragment mainTab02 = new DestinationFragment();
        CollectFragment mainTab03 = new CollectFragment();
        // The fourth tab depends on the theme setting: 0 gives PersonalFragment, and any other
        // value gives PersonalFragment1.
        Fragment mainTab04 = ThemeManager.getInstane().getOtherTheme() == 0 ? new PersonalFragment()
                : new PersonalFragment1();


        mFragmennts = new Fragment[]{mainTab01, mainTab02, mainTab03, mainTab04};
        mFramentIndex = 0;
        // Only the first fragment is added here; each of the others is added the first time
        // switchFragment shows it.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainview, mainTab01).show(mainTab01).commit();
    }

    void setTitle() {
        // Fallback title, used only if the index is outside 0 to 3.
        String strTitle = "教学";
        if (mFramentIndex == 0) {
            strTitle = "首页";
        } else if (mFramentIndex == 1) {
            strTitle = "目的地";
        } else if (mFramentIndex == 2) {
            strTitle = "收藏";
        } else if (mFramentIndex == 3) {
            strTitle = "我的";
        }
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(strTitle);
        }
    }

    private void switchFragment(int index) {
        // A tab click closes the publish menu if it is open.
        if (isMenuOpen) {
            // callOnClick runs the publish button's own handler, which fades the menu out and
            // clears isMenuOpen.
            imgPublish.callOnClick();
        }
        // Selecting the current tab again does nothing beyond closing the menu.
        if (index == mFramentIndex) {
            return;
        }

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The old fragment is hidden, not removed, so it keeps its state until its tab is picked
        // again.
        transaction.hide(mFragmennts[mFramentIndex]);
        mFramentIndex = index;
        if (!mFragmennts[index].isAdded()) {
            transaction.add(R.id.mainview, mFragmennts[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved; the change is lost if that saved state is later restored.
        transaction.show(mFragmennts[index]).commitAllowingStateLoss();
        setTitle();
    }

    private void setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
    }

    @Override
    public void startActivity(Intent intent) {
        // Any activity started through this method first closes an open publish menu.
        if (isMenuOpen) {
            imgPublish.callOnClick();
        }
        super.startActivity(intent);
    }

    @Override
    public void setMyTheme() {
        // Overridden to apply the no-action-bar theme, since this screen installs its own toolbar
        // as the action bar.
        this.setTheme(ThemeManager.getInstane().getNoActionBarStyleTheme());
    }
}
