package com.pridetix.longteng.DataManager;

/**
 * One tourist guide banner entry, filled by Gson from {imageUrl, url}: the banner image and the
 * page opened when it is tapped.
 */
public class TouristGuideData {
    /**
     * Field names must match the JSON keys; Gson sets them by name.
     */
    String imageUrl;
    String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
