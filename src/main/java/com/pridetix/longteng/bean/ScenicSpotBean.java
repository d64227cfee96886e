/*
 * Parses a scenic spot detail response into one Sugar ORM record and, while doing so, saves its
 * audio and comment entries as separate records. The JSON constructor reads "data", fills the
 * spot's own fields from "scenic", then saves one AudioBean per "audio" element and one
 * CommentBean per "sceniccomment.comments" element. The spot itself is not saved here; that is
 * left to the caller. Square picture reads go through Tools domain replacement, while MapImgUrl is
 * returned unchanged.
 */
package com.pridetix.longteng.bean;

import com.pridetix.tools.Tools;
import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 景区详情包含信息的数据结构
 */
public class ScenicSpotBean extends SugarRecord {
    @Unique
    int ScenicId;                           //景点ID
    String SquarePicUrl;                    //景点图片地址
    String OpenTime;                        //开放时间
    String Suitable;                        //适宜时间
    float Score;                                //评分
    int scount;
    String PriceDesc;                       //门票参考价格
    String SName;                           //景点名称
    String Address;                         //景点地址
    String MapImgUrl;                       //景点路径图
    int CnAreaId;
    String Tips;                            //景点简介
    String Grade;                           //景点等级
    /**
     * Always reset to false by parsing; only setbCollect changes it afterwards.
     */
    boolean bCollect;
    int playCount;

    public ScenicSpotBean() {
    }

    //初始化景点详情Json数据
    public ScenicSpotBean(JSONObject jsonObject) {

        // Returns before any parsing, leaving every field at its default and saving no child rows.
        if (null == jsonObject)
            return;

        // A part that is missing, JSON null or of another type is skipped.
        if (null != jsonObject.optJSONObject("data")) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (null != dataObject.optJSONObject("scenic")) {
                JSONObject sceneryObject = dataObject.optJSONObject("scenic");
                initScenicData(sceneryObject);
            }
            // Must come after the scenic block, because initAudio reads getScenicId(); without a
            // "scenic" object the audio rows are saved with scenic id 0.
            if (null != dataObject.optJSONArray("audio")) {
                JSONArray audio = dataObject.optJSONArray("audio");
                initAudio(audio);
            }
            if (null != dataObject.optJSONObject("sceniccomment")) {
                JSONObject sceniccomment = dataObject.optJSONObject("sceniccomment");
                initComment(sceniccomment);
            }
            // Read from "data", not from "scenic", and 0 when absent.
            playCount = dataObject.optInt("playCount");
        }
    }

    private void initComment(JSONObject sceniccomment) {
        JSONArray comments = sceniccomment.optJSONArray("comments");
        if (null != comments) {
            for (int i = 0; i < comments.length(); i++) {
                JSONObject comment = comments.optJSONObject(i);
                // Each comment is written to the database as soon as it is parsed, regardless of
                // whether the spot record is later saved.
                new CommentBean(comment).save();
            }
        }
    }

    /**
     * Expects a non-null array; the constructor checks this before calling.
     */
    private void initAudio(JSONArray audio) {
        for (int i = 0; i < audio.length(); i++) {
            JSONObject audioObject = audio.optJSONObject(i);
            new AudioBean(audioObject, getScenicId()).save();
        }
    }

    //初始化景区基本信息
    private void initScenicData(JSONObject sceneryObject) {
        bCollect = false;
        ScenicId = sceneryObject.optInt("Id");
        // optDouble returns NaN for a missing or non-numeric "Score", and the cast keeps it NaN as
        // a float.
        Score = (float)sceneryObject.optDouble("Score");
        CnAreaId = sceneryObject.optInt("CnAreaId");
        // Read as an int here, whereas ScenicSearchBean keeps its scount as a string.
        scount = sceneryObject.optInt("scount");
        SquarePicUrl = sceneryObject.optString("SquarePicUrl");
        OpenTime = sceneryObject.optString("OpenTime");
        Suitable = sceneryObject.optString("Suitable");
        PriceDesc = sceneryObject.optString("PriceDesc");
        SName = sceneryObject.optString("SName");
        Address = sceneryObject.optString("Address");
        MapImgUrl = sceneryObject.optString("MapImgUrl");
        Tips = sceneryObject.optString("Tips");
        Grade = sceneryObject.optString("Grade");
    }

    public int getScenicId() {
        return ScenicId;
    }

    public void setScenicId(int scenicId) {
        ScenicId = scenicId;
    }

    public String getSquarePicUrl() {
        return Tools.replaceImageDomain(SquarePicUrl);
    }

    public void setSquarePicUrl(String squarePicUrl) {
        SquarePicUrl = squarePicUrl;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }

    public String getSuitable() {
        return Suitable;
    }

    public void setSuitable(String suitable) {
        Suitable = suitable;
    }

    public float getScore() {
        return Score;
    }

    public void setScore(float score) {
        Score = score;
    }

    //门票参考价格
    public String getPriceDesc() {
        return PriceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        PriceDesc = priceDesc;
    }

    //景点名称
    public String getSName() {
        return SName;
    }

    public void setSName(String SName) {
        this.SName = SName;
    }

    //景点地址
    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getMapImgUrl() {
        return MapImgUrl;
    }

    public void setMapImgUrl(String mapImgUrl) {
        MapImgUrl = mapImgUrl;
    }

    public int getCnAreaId() {
        return CnAreaId;
    }

    public void setCnAreaId(int cnAreaId) {
        CnAreaId = cnAreaId;
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public boolean isbCollect() {
        return bCollect;
    }

    public void setbCollect(boolean bCollect) {
        this.bCollect = bCollect;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getScount() {
        return scount;
    }
}
