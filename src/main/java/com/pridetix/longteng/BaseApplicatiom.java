/*
 * Custom Application that starts the ORM, push registration, analytics and theme when the process
 * starts. It offers two stores: a private SharedPreferences file named "PetsApplication" that
 * survives restarts, and an in-memory map that lasts only as long as the process. On first launch
 * onCreate seeds a database through initSqlite and writes a random user id. The "sqlite"
 * preference key is the marker that keeps this to a single run.
 */
package com.pridetix.longteng;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.pridetix.longteng.base.InfoBaseApplication;
import com.bl.manager.HttpManager;
import com.pridetix.tools.SQLiteManager;
import com.pridetix.tools.ThemeManager;
import com.orm.SugarContext;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Random;

public class BaseApplicatiom extends InfoBaseApplication {
    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    public static BaseApplicatiom mPetsApplication;
    /**
     * Process-wide key/value store with no persistence; entries are lost when the process ends,
     * unlike the preference helpers.
     */
    private HashMap<String,Object> mGloabData = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();

        SugarContext.init(this);

        mPetsApplication = this;

        initXinGe();

        // first launch: seed the database and assign a random user id
        if (TextUtils.isEmpty(getSharePreference("sqlite"))) {
            initSqlite();

            Random random = new Random();
            // The id falls in 1000..2147483646, so two installs seldom draw the same one.
            int userId = random.nextInt(Integer.MAX_VALUE - 1000)+1000;
            saveToSharePreference(HttpManager.USER_ID,userId+"");
        }

        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setProcessEvent(true);
        StatConfig.setDebugEnable(true);
        StatService.registerActivityLifecycleCallbacks(this);

        // Called only for its side effect of creating the instance; the return value is dropped.
        ThemeManager.getInstane();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so on a real device
        // this terminate call does not run.
        SugarContext.terminate();
    }

    void initXinGe() {
        XGPushConfig.enableDebug(this, true);
        Log.w("PetsApplication", "initXinGe");
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w("PetsApplication", "+++ register push sucess. token:" + data+"   flag  "+flag);

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("PetsApplication", "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:"
                        + msg);
            }
        });

        // The returned token is not used here; the registration above reports its outcome
        // asynchronously through the callback.
        XGPushConfig.getToken(this);

    }

    private void initSqlite() {

        SQLiteManager.initScenicSearchBead(getApplicationContext());

        // Written after seeding, so if seeding throws, the marker stays unset and the next launch
        // tries again.
        saveToSharePreference("sqlite", "save");
    }

    public void saveToSharePreference(String key, String value) {

        // An empty string value is still stored, but callers that test the result with
        // TextUtils.isEmpty, as onCreate does, treat it as absent.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        SharedPreferences mSharedPreferences = getSharedPreferences("PetsApplication", this.MODE_PRIVATE);

        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public String getSharePreference(String key) {

        String strValue = null;

        if (TextUtils.isEmpty(key)) {
            return strValue;
        }

        SharedPreferences mSharedPreferences = getSharedPreferences("PetsApplication", this.MODE_PRIVATE);

        strValue = mSharedPreferences.getString(key, null);
        return strValue;
    }

    public void saveGloabData(String key,Object value)
    {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        mGloabData.put(key,value);
    }

    public int getGloabIntData(String key)
    {
        int intValue = 0;
        if (TextUtils.isEmpty(key)) {
            return intValue;
        }

        Object object = mGloabData.get(key);
        // Only an Integer counts: a Long 5 stored under the key yields 0, as do a missing key and
        // an empty key.
        if (object instanceof Integer)
            intValue = (int) object;

        return intValue;
    }

    public String getGloabStrngData(String key)
    {
        String strValue = "";
        if (TextUtils.isEmpty(key)) {
            return strValue;
        }

        Object object = mGloabData.get(key);
        if (object instanceof String)
            strValue = (String) object;

        return strValue;
    }

    public Object getGloabData(String key)
    {
        if (TextUtils.isEmpty(key)) {
            // An empty key gives "" while a missing key gives null, so callers see two different
            // defaults.
            return "";
        }

        return mGloabData.get(key);
    }

    public String getChannel(){
        String channel = "";
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Manifest meta-data that looks numeric, such as a value of 100, is stored as an
            // Integer, so getString returns null and the channel stays empty.
            Object value = info.metaData.getString("MTA_CHANNEL");
            if(value!=null){
                channel = value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;

    }
}
