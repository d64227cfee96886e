/*
 * Launch screen with no layout. It builds a start-time key, makes sure a device key exists, stores
 * both in GlobalDataManager, and then either shows the privacy dialog or opens the main screen
 * chosen by the theme's navigation mode. Opening the main screen also finishes this activity, so
 * it does not stay in the back stack.
 */
package com.pridetix.longteng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bl.huangjinchengbba.activity.DrawerMainActivity;
import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.manager.GlobalDataManager;
import com.pridetix.tools.ThemeManager;
import com.pridetix.tools.Tools;

import java.util.Date;

public class defatultActivity extends MBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        String sDevice = BaseApplicatiom.mPetsApplication.getSharePreference("dev_key");
        long timeStamp = new Date().getTime();
        String strtime  = ""+timeStamp;
        String stampFirst = strtime + "_" ;
        String stampSecond =String.valueOf((int)(Math.random()*10000) % 10000);
        // The key is the current time in milliseconds, an underscore and a random 0–9999; time
        // 123456 with random 42 gives "123456_42".
        String strstampKey = stampFirst + stampSecond ;

        GlobalDataManager.getInstance().setStartTime(strstampKey);
        // The stored "dev_key" is used when present. Otherwise a new 10-digit key is built, and
        // this code passes it only to GlobalDataManager.
        if (TextUtils.isEmpty(sDevice)) {
            String strKey = "";
            for (int i = 0; i < 10; i++) {

                 // random*100 lies in [0,100), its int is 0–99, and %10 leaves a single digit 0–9.
                 int nSeed = (int)(Math.random() * 100) % 10 ;
                strKey += nSeed;
            }
            sDevice = strKey;

        }
        GlobalDataManager.getInstance().setDeviceKey(sDevice);
        // Until the privacy policy is agreed to, the consent dialog opens the main screen.
        if (TextUtils.isEmpty(BaseApplicatiom.mPetsApplication.getSharePreference("privacy"))) {
            Tools.showPrivacyDialog(this);
        } else {
            startMainActivity();
        }
    }
    //跳转界面
    public void startMainActivity(){
        updateAppInfo();
        jumpActivity();
    }
    void jumpActivity(){
        Class<?> activity = MainActivity.class;
        // Mode 0 opens MainActivity, 1 DrawerMainActivity and 2 Main2Activity. Any other value
        // keeps the MainActivity default.
        switch(ThemeManager.getInstane().getNavigationMode())
        {
            case 0 :
                activity =MainActivity.class;
                break;
            case 1 :
                activity =DrawerMainActivity.class;
                break;
            case 2 :
                activity =Main2Activity.class;
                break;
        }
        Intent intent=new Intent(this,activity);
        startActivity(intent);
        // Finishing means back from the main screen does not return here.
        finish();
    }

    public  void updateAppInfo(){
    }

    @Override
    protected void req_action(String action, String strInfo) {
        // The "onCreate" action is ignored here; every other action goes to the base class.
        switch (action){
            case "onCreate":
                break;
                default:
                    super.req_action(action,strInfo);
                    break;
        }
    }
}
