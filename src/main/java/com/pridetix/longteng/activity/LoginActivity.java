/*
 * Shows the start screen with the action bar hidden and a translucent status bar. The start button
 * opens one of three main screens, chosen by the navigation mode from ThemeManager. On create the
 * screen also loads the picture and audio domains from shared preferences into Tools. Tapping the
 * bottom text ten times opens the mode settings screen.
 */
package com.pridetix.longteng.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bl.huangjinchengbba.activity.DrawerMainActivity;
import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.tools.StatusBarUtil;
import com.pridetix.tools.ThemeManager;
import com.pridetix.tools.Tools;

public class LoginActivity extends MBaseActivity {

    Button mButtonStart = null;
    int m_nClickNum = 0;
    TextView m_textName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);

        mButtonStart = findViewById(R.id.btn_start);
        mButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is the default, so a navigation mode other than 0, 1 or 2 still
                // opens it.
                Class  activityClass = MainActivity.class;

                int navigationStyle = ThemeManager.getInstane().getNavigationMode();
                switch (navigationStyle) {
                    case 0: {
                        activityClass = MainActivity.class;
                    }
                    break;
                    case 1: {
                        activityClass = DrawerMainActivity.class;
                    }
                    break;
                    case 2: {
                        activityClass = Main2Activity.class;
                    }
                    break;
                }

                Intent intent = new Intent(LoginActivity.this, activityClass);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back on the main
                // screen does not return here.
                finish();
            }
        });

        // 隐藏标题栏
        ActionBar actionbar = getSupportActionBar();
        if (null != actionbar)
            actionbar.hide();

        if ("".length() > 0) {
            String strDomain = BaseApplicatiom.mPetsApplication.getSharePreference("PicDomain");
            if (strDomain != null && strDomain.length() > 0) {
                if (!strDomain.equals("")) {
                    BaseApplicatiom.mPetsApplication.saveToSharePreference("PicDomain","");
                }
            } else {
                BaseApplicatiom.mPetsApplication.saveToSharePreference("PicDomain","");
            }
        }

        if ("".length() > 0) {
            String strDomain = BaseApplicatiom.mPetsApplication.getSharePreference("AudioDomian");
            if (strDomain != null && strDomain.length() > 0) {
                if (!strDomain.equals("")) {
                    BaseApplicatiom.mPetsApplication.saveToSharePreference("AudioDomian","");
                }
            } else {
                BaseApplicatiom.mPetsApplication.saveToSharePreference("AudioDomian","");
            }
        }
        // 设置picDomain
        Tools.setPicDomain(BaseApplicatiom.mPetsApplication.getSharePreference("PicDomain"));
        // Both domains are read from the stored preferences each time this screen is created and
        // handed to Tools.
        Tools.setAudioDomain(BaseApplicatiom.mPetsApplication.getSharePreference("AudioDomian"));


        setStatusBar();

        m_textName = findViewById(R.id.text_bottom);
        m_textName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps 1 to 9 do nothing. Tap 10 opens ModeSettingActivity and resets the count to
                // 0, so the next opening takes ten more taps.
                m_nClickNum++;

                if ( m_nClickNum % 10 == 0) {
                    m_nClickNum = 0;
                    Intent intent = new Intent(LoginActivity.this.getApplicationContext(), ModeSettingActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    void setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
    }
}
