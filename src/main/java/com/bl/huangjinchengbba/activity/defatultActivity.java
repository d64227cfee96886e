/*
 * Startup screen with no layout of its own. It builds a start-time token and a device key, stores
 * both in GlobalDataManager, then opens the main screen chosen by the navigation mode and finishes
 * itself.
 */
package com.bl.huangjinchengbba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pridetix.longteng.BaseApplicatiom;
import com.pridetix.longteng.base.MBaseActivity;
import com.bl.manager.GlobalDataManager;
import com.bl.tools.ThemeManager;

import java.util.Date;

public class defatultActivity extends MBaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setMyTheme();
        super.onCreate(savedInstanceState);
        String deviceKey = BaseApplicatiom.mPetsApplication.getSharePreference("dev_key");
        Date currentTime = new Date();
        // The token is the current time in milliseconds, then "_" and a random number from 0 to
        // 9999, e.g. "1234567890123_42".
        String startTime = "" + currentTime.getTime();
        startTime += "_"+((int)(Math.random()*10000))%10000;
        GlobalDataManager.getInstance().setStartTime(startTime);
        // A key stored under "dev_key" is reused; otherwise ten random digits, each 0 to 9, form a
        // new one.
        if (TextUtils.isEmpty(deviceKey)) {
            deviceKey = "";
            for(int i = 0;i < 10;i++){
                deviceKey += ((int)(Math.random()*100))%10;
            }
        }
        GlobalDataManager.getInstance().setDeviceKey(deviceKey);
        startMainActivity();
    }

    @Override
    protected void req_action(String actionName,String str) {
        // The "onCreate" action is consumed here and does nothing; every other action goes to the
        // base class.
        if(actionName.equals("onCreate")){
        }else{
            super.req_action(actionName,str);

        }
    }

    public void updateAppInfo() {
    }

    public void startMainActivity() {
        updateAppInfo();
        jumpActivity();
    }

    void jumpActivity(){
        int nMode = ThemeManager.getInstane().getNavigationMode();
        Class<?> cls = MainActivity.class;
        // Modes 0, 1 and 2 pick the three main screens; any other value keeps the MainActivity
        // default.
        switch (nMode){
            case 0:
                cls = MainActivity.class;
                break;
            case 1:
                cls = DrawerMainActivity.class;
                break;
            case 2:
                cls = Main2Activity.class;
                break;
        }
        Intent intent = new Intent(defatultActivity.this, cls);
        startActivity(intent);
        // Finishing removes this screen, so Back from the main screen does not return here.
        finish();
    }

}
