/*
 * Holds one narration audio entry for a scenic spot as a Sugar ORM record. It is filled from one
 * server JSON object plus a scenic id that the caller supplies. Getters return the stored values,
 * except the two URL getters, which pass the raw strings through Tools domain replacement on every
 * read.
 */
package com.pridetix.longteng.bean;

import com.pridetix.tools.Tools;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import org.json.JSONObject;

/**
 * 解说音频的数据结构
 */
public class AudioBean extends SugarRecord {
    /**
     * Marked unique for the Sugar table, keyed by the server's audio id rather than by the record
     * id that SugarRecord manages.
     */
    @Unique
    int AudioId;    //解说频道id
    int ScenicId;   //景区id
    String AudioName; //景区名
    String AudioUrl;    //景区解说音频文件
    String SquarePicUrl;
    int AudioLong;  //解说Audio音频时常
    int PlayCount;  //解说播放次数

    public AudioBean() {
    }

    /**
     * A null object leaves every field at its default (0 or null); a missing key gives 0 for
     * numbers and an empty string for text, through optInt and optString.
     */
    public AudioBean(JSONObject jsonObject, int nScenicId) {
        if (null != jsonObject) {
            AudioId = jsonObject.optInt("AudioId");
            AudioLong = jsonObject.optInt("AudioLong");
            PlayCount = jsonObject.optInt("PlayCount");
            // Taken from the argument, not the JSON, so each audio row is tied to the spot whose
            // response contained it.
            ScenicId = nScenicId;
            AudioName = jsonObject.optString("AudioName");
            AudioUrl = jsonObject.optString("AudioUrl");
            SquarePicUrl = jsonObject.optString("SquarePicUrl");
        }
    }

    public int getAudioId() {
        return AudioId;
    }

    public int getAudioLong() {
        return AudioLong;
    }

    public int getPlayCount() {
        return PlayCount;
    }

    public int getScenicId() {
        return ScenicId;
    }

    public String getAudioName() {
        return AudioName;
    }

    /**
     * The stored field keeps the server's form; only the returned copy has its domain replaced.
     */
    public String getAudioUrl(){
        return Tools.replaceAudioDomain(AudioUrl);
    }

    public String getSquarePicUrl() {
        return Tools.replaceImageDomain(SquarePicUrl);
    }
}
