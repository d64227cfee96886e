/*
 * Launch screen that forwards the user to one of three main screens and hides a route to the mode
 * settings. onCreate first copies the picture and audio domain preferences into Tools, then waits
 * for a tap. The start button picks its target from the ThemeManager navigation mode and closes
 * this screen, while every tenth tap on the bottom text opens ModeSettingActivity instead.
 */
package com.bl.huangjinchengbba.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridetix.longteng.BaseApplicatiom;
import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.base.MBaseActivity;
import com.pridetix.tools.StatusBarUtil;
import com.bl.tools.ThemeManager;
import com.bl.tools.Tools;

public class LoginActivity extends MBaseActivity {
    Button mButtonStart = null;
    TextView m_textName;
    /**
     * Counts taps on the bottom text; it is reset to 0 each time it reaches ten, so it never grows
     * past that.
     */
    int m_nClickNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout is
        // built with it.
        setMyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        mButtonStart = findViewById(R.id.btn_start);
        mButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation mode 0, or any value not listed, opens MainActivity; 1 opens
                // DrawerMainActivity; 2 opens Main2Activity.
                Class acClass = MainActivity.class;
                switch (ThemeManager.getInstane().getNavigationMode()) {
                    case 0:
                        acClass = MainActivity.class;
                        break;
                    case 1:
                        acClass = DrawerMainActivity.class;
                        break;
                    case 2:
                        acClass = Main2Activity.class;
                        break;
                    default:
                }
                Intent intent = new Intent(LoginActivity.this, acClass);
                LoginActivity.this.startActivity(intent);
                // Finishing here removes this screen from the back stack, so pressing Back on the
                // main screen does not return to it.
                LoginActivity.this.finish();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        String strDomain = "";
        // The domain is written under "PicDomain" only when it is non-empty and either nothing is
        // stored yet or the stored value differs, so an identical value causes no write.
        if(strDomain != null && strDomain.length()>0){
            String strPicDomian = BaseApplicatiom.mPetsApplication.getSharePreference("PicDomain");
            if(strPicDomian != null && strPicDomian.length()>0){
                if(!strPicDomian.equals(strDomain)){
                    BaseApplicatiom.mPetsApplication.saveToSharePreference("PicDomain",strDomain);
                }
            }else{
                BaseApplicatiom.mPetsApplication.saveToSharePreference("PicDomain",strDomain);
            }
        }
        strDomain = "";
        // The same rule applies to the audio domain under the key "AudioDomian", which the read
        // below uses with the same spelling.
        if(strDomain != null && strDomain.length()>0){
            String strAudioDomian = BaseApplicatiom.mPetsApplication.getSharePreference("AudioDomian");
            if(strAudioDomian != null && strAudioDomian.length()>0){
                if(!strAudioDomian.equals(strDomain)){
                    BaseApplicatiom.mPetsApplication.saveToSharePreference("AudioDomian",strDomain);
                }
            }else{
                BaseApplicatiom.mPetsApplication.saveToSharePreference("AudioDomian",strDomain);
            }
        }
        // Tools is fed from the stored preferences rather than from strDomain, so a value saved on
        // an earlier run still takes effect.
        Tools.setPicDomain(BaseApplicatiom.mPetsApplication.getSharePreference("PicDomain"));
        Tools.setAudioDomain(BaseApplicatiom.mPetsApplication.getSharePreference("AudioDomian"));
        setStatusBar();
        m_textName = findViewById(R.id.text_bottom);
        m_textName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_nClickNum++;
                // Example: taps 1 to 9 do nothing; on tap 10, 10 % 10 == 0, so the count resets to
                // 0 and the settings screen opens, and the next ten taps start over.
                if(m_nClickNum % 10 ==0){
                    m_nClickNum = 0;
                    Intent intent = new Intent(getApplicationContext(), ModeSettingActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    void setStatusBar(){
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);

    }

}
