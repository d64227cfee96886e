package com.pridetix.longteng.DataManager;

/**
 * Province or city entry of the destination picker, filled by Gson from {areacode, areaname}.
 */
public class DestinationData {
    /**
     * Field names must match the JSON keys, since Gson fills them by name.
     */
    String areaname;
    String areacode;

    public String getAreaname() {
        return areaname;
    }

    public String getAreacode() {
        return areacode;
    }
}
