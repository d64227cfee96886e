/*
 * Seeds the search table on first launch and wraps the Sugar ORM lookups used by the screens.
 * initScenicSearchBead reads an assets file of cities named after the CITY_CODE meta-data value.
 * For each city it reads numbered page files of that city's spots and saves one ScenicSearchBean
 * per spot. The other methods filter a bean table by one column, using Sugar's upper-snake column
 * names for the bean fields.
 */
package com.pridetix.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pridetix.longteng.DataManager.CityData;
import com.pridetix.longteng.bean.AudioBean;
import com.pridetix.longteng.bean.CommentBean;
import com.pridetix.longteng.bean.ScenicSearchBean;
import com.pridetix.longteng.bean.ScenicSpotBean;
import com.orm.SugarRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Queries of the local database (Sugar ORM tables of the beans) and its first-launch seed.
 * Lists are never null; values always go in as query arguments.
 */
public class SQLiteManager {

    // 首次启动：把 assets 中所有城市的景点写入搜索表
    public static void initScenicSearchBead(Context context) {
        // If the manifest lookup throws, the code stays empty and the assets name becomes just
        // aresandscenics.
        String cityCode = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getInt falls back to 330000 when the manifest has no CITY_CODE entry.
            cityCode = "" + appInfo.metaData.getInt("CITY_CODE", 330000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String strCity = Tools.getAssetsTxt(context, "aresandscenics" + cityCode);
        if (TextUtils.isEmpty(strCity)) {
            return;
        }
        try {
            JSONArray cityArray = new JSONObject(strCity).optJSONArray("data");
            if (cityArray == null) {
                return;
            }
            for (int i = 0; i < cityArray.length(); i++) {
                CityData cityData = new CityData(cityArray.optJSONObject(i));
                // 逐页读取城市景点，直到某页不存在
                for (int nPage = 0; ; nPage++) {
                    String strPage = Tools.getAssetsTxt(context, "getscbycity" + cityData.getId() + "_" + nPage);
                    if (TextUtils.isEmpty(strPage)) {
                        break;
                    }
                    JSONArray scenicArray = new JSONObject(strPage).optJSONArray("data");
                    // A page without a data array is skipped and the loop moves on to the next
                    // page number, so only an empty or missing page ends a city.
                    if (scenicArray == null) {
                        continue;
                    }
                    for (int j = 0; j < scenicArray.length(); j++) {
                        JSONObject scenic = scenicArray.optJSONObject(j);
                        ScenicSearchBean searchBean = new ScenicSearchBean();
                        // optInt gives 0 for a missing or non-numeric Id or scount, and that value
                        // is stored as text.
                        searchBean.setStrId("" + scenic.optInt("Id"));
                        searchBean.setSName(scenic.optString("SName"));
                        searchBean.setScount("" + scenic.optInt("scount"));
                        searchBean.setGrade(scenic.optString("Grade"));
                        // Each new bean inserts its own row, so running the seed a second time
                        // adds every spot again.
                        searchBean.save();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 按景点id查询景点详情，没有时返回 null
    public static ScenicSpotBean ScenicSpotBeanById(int nScenicId) {
        List<ScenicSpotBean> list = SugarRecord.find(ScenicSpotBean.class, "SCENIC_ID=?", "" + nScenicId);
        // Only the first match is returned when several rows share the id.
        return list.size() > 0 ? list.get(0) : null;
    }

    public static List<CommentBean> CommentBeanByScenicId(int nScenicId) {
        return SugarRecord.find(CommentBean.class, "SCENIC_ID=?", "" + nScenicId);
    }

    public static List<CommentBean> CommentBeanByUserId(String strUserId) {
        return SugarRecord.find(CommentBean.class, "USER_INFO_ID=?", strUserId);
    }

    // 按 ID 排序，播放页的上一首/下一首依赖这个顺序
    public static List<AudioBean> AudioBeanByScenicId(int nScenicId) {
        return SugarRecord.findWithQuery(AudioBean.class, "SELECT * FROM AUDIO_BEAN WHERE SCENIC_ID=? ORDER BY ID", "" + nScenicId);
    }

    public static List<ScenicSpotBean> ScenicSpotBeanByCollect(boolean bCollect) {
        // Sugar stores booleans as integers, so the flag is matched against "1" or "0".
        return SugarRecord.find(ScenicSpotBean.class, "B_COLLECT=?", bCollect ? "1" : "0");
    }
}
