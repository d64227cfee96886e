/*
 * Holds one area record with id, sign, square picture URL and area name, filled either from a JSON
 * object or through the setters.
 */
package com.pridetix.longteng.DataManager;

import com.pridetix.tools.Tools;

import org.json.JSONObject;

public class CityData {
    int Id;
    int sign;
    String SquarePicUrl;
    String AreaName;

    public CityData()
    {

    }

    /**
     * A null object leaves the defaults 0 and null; missing keys give 0 for the ints and an empty
     * string for the texts, because the opt methods do not throw.
     */
    public CityData(JSONObject obj)
    {
        if(obj!=null){
          this.Id = obj.optInt("Id");
            this.sign = obj.optInt("sign");
            this.SquarePicUrl = obj.optString("SquarePicUrl");
            this.AreaName = obj.optString("AreaName");
        }
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getSquarePicUrl() {
        // The raw URL stays stored; each call passes it through Tools.replaceImageDomain.
        return Tools.replaceImageDomain(SquarePicUrl);
    }

    public void setSquarePicUrl(String squarePicUrl) {
        SquarePicUrl = squarePicUrl;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

}
