/*
 * Holds one record built from a JSON object; its picture URL is rewritten through Tools each time
 * it is read.
 */
package com.pridetix.longteng.DataManager;

import com.pridetix.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendData {
    int scount;
    float score;
    int distance;
    int Id;
    String Address;
    String Grade;
    String SquarePicUrl;
    int PlayCount;
    String SName;
    int recommend_head;

    public RecommendData()
    {

    }

    /**
     * Required keys are read with get methods, which throw JSONException when a key is missing or
     * has the wrong type. The catch leaves every field after the failing key at its default. For
     * example, with no "distance" key, scount and score are set while distance, Id, PlayCount and
     * the strings stay 0 or null.
     */
    public RecommendData(JSONObject ObjJson)
    {
        if(ObjJson!=null)
        {
            try{
                this.scount = ObjJson.getInt("scount");
                // The getDouble result is narrowed to float, so precision beyond float is lost.
                this.score = (float)ObjJson.getDouble("score");
                this.distance = ObjJson.getInt("distance");
                this.Id = ObjJson.getInt("Id");
                this.PlayCount = ObjJson.getInt("PlayCount");
                this.Address = ObjJson.getString("Address");
                this.Grade = ObjJson.getString("Grade");
                this.SquarePicUrl = ObjJson.getString("SquarePicUrl");
                this.SName = ObjJson.getString("SName");

                // Optional and read last, so it gets its value only if every required key above
                // parsed; otherwise it stays 0.
                this.recommend_head = ObjJson.optInt("recommend_head");
            } catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    public int getScount() {
        return scount;
    }

    public void setScount(int scount) {
        this.scount = scount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getSquarePicUrl() {
        return Tools.replaceImageDomain(SquarePicUrl);
    }

    public void setSquarePicUrl(String squarePicUrl) {
        SquarePicUrl = squarePicUrl;
    }

    public int getPlayCount() {
        return PlayCount;
    }

    public void setPlayCount(int playCount) {
        PlayCount = playCount;
    }

    public String getSName() {
        return SName;
    }

    public void setSName(String SName) {
        this.SName = SName;
    }

    /**
     * The class declares no setter for this field, so outside this class the constructor is its
     * source.
     */
    public int getRecommendHead() {
        return recommend_head;
    }
}
