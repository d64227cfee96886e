/*
 * Holds app-wide display settings that are read once from the application's manifest meta-data: a
 * color style, a recommend-list mode, navigation and discover modes, an other-theme value and five
 * flags for the top recommend sections. The single instance is created lazily by getInstane, whose
 * first call runs init against BaseApplicatiom.mPetsApplication, so that field must already be
 * set. Getters turn the numeric modes into style ids, layout ids and an image resize suffix.
 * Setters change only the in-memory values.
 */
package com.bl.tools;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pridetix.longteng.BaseApplicatiom;
import com.bl.huangjinchengbba.R;

public class ThemeManager {
    /**
     * Color style code: 1 to 6 pick a colored theme variant; 0 and any other value fall back to
     * the base AppTheme.
     */
    private int m_nColorStyle;
    /**
     * Recommend mode 0 to 4 drives both getRecommendLayoutId and getRecommendImageUrl, so a new
     * mode needs a case in both switches to keep layout and image size matched.
     */
    private int m_nReommendMode;
    /**
     * Read by Tools.showPrivacyDialog to choose which main activity opens after the user agrees.
     */
    private int m_nNavigationMode = 0;
    private int m_nDiscover;
    /**
     * Visibility flags for the five top recommend sections, looked up by key in
     * isTopRecommendShow.
     */
    private boolean m_bScorllImage;
    private boolean m_bInterestingTravel;
    private boolean m_bTouristGuidel;
    private boolean m_bDonkeyFriend;
    private boolean m_bHot;
    private int m_nOtherTheme = 0;

    /**
     * These strings serve both as manifest meta-data keys in init and as the section keys accepted
     * by isTopRecommendShow.
     */
    public static final String COLOR_THMEM = "color_theme";
    public static final String RECOMMEND_MODE = "recommend_mode";
    public static final String SCROLL_IMAGE = "scroll_image";
    public static final String INTERESTING_TRAVEL = "interesting_travel";
    public static final String TOURIST_GUIDEL = "tourist_guidel";
    public static final String DONKEY_FRIEND = "donkey_friend";
    public static String HOT = "hot";
    public static final String NAVIGATION_MODE = "navigation_mode";
    public static final String NAVIGATION_DISCOVER = "navigation_discover";
    public static final String OTHER_THEME = "other_theme";

    private static ThemeManager instane;

    /**
     * The first call builds the instance and loads the meta-data; later calls return the same
     * object, so manifest changes are seen only once per process.
     */
    public static ThemeManager getInstane() {
        if (null == instane) {
            instane = new ThemeManager();
            instane.init();
        }
        return instane;
    }

    /**
     * Each missing key falls back to 0 or false. If the package lookup fails, the error is logged
     * and every field keeps its default of 0 or false.
     */
    private void init() {
        BaseApplicatiom app = BaseApplicatiom.mPetsApplication;
        try {
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            m_nColorStyle = bundle.getInt(COLOR_THMEM, 0);
            m_nReommendMode = bundle.getInt(RECOMMEND_MODE, 0);
            m_bScorllImage = bundle.getBoolean(SCROLL_IMAGE, false);
            m_bInterestingTravel = bundle.getBoolean(INTERESTING_TRAVEL, false);
            m_bTouristGuidel = bundle.getBoolean(TOURIST_GUIDEL, false);
            m_bDonkeyFriend = bundle.getBoolean(DONKEY_FRIEND, false);
            m_bHot = bundle.getBoolean(HOT, false);
            m_nOtherTheme = bundle.getInt(OTHER_THEME, 0);
            m_nNavigationMode = bundle.getInt(NAVIGATION_MODE, 0);
            m_nDiscover = bundle.getInt(NAVIGATION_DISCOVER, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int getStyleMode() {
        return m_nColorStyle;
    }

    /**
     * A value outside 1 to 6, including 0, keeps the base AppTheme.
     */
    public int getStyleTheme() {
        int id = R.style.AppTheme;
        switch (m_nColorStyle) {
            case 1:
                id = R.style.AppTheme_orange;
                break;
            case 2:
                id = R.style.AppTheme_red;
                break;
            case 3:
                id = R.style.AppTheme_green;
                break;
            case 4:
                id = R.style.AppTheme_blue;
                break;
            case 5:
                id = R.style.AppTheme_navy_blue;
                break;
            case 6:
                id = R.style.AppTheme_violet;
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * Unlike getStyleTheme, 0 has its own NoActionBar style here; values outside 0 to 6 still
     * return the plain AppTheme.
     */
    public int getNoActionBarStyleTheme() {
        int id = R.style.AppTheme;
        switch (m_nColorStyle) {
            case 0:
                id = R.style.AppTheme_NoActionBar;
                break;
            case 1:
                id = R.style.AppTheme_orange_NoActionBar;
                break;
            case 2:
                id = R.style.AppTheme_red_NoActionBar;
                break;
            case 3:
                id = R.style.AppTheme_green_NoActionBar;
                break;
            case 4:
                id = R.style.AppTheme_blue_NoActionBar;
                break;
            case 5:
                id = R.style.AppTheme_navy_blue_NoActionBar;
                break;
            case 6:
                id = R.style.AppTheme_violet_NoActionBar;
                break;
        }
        return id;
    }

    public int getRecommendMode() {
        return m_nReommendMode;
    }

    public void setRecommendMode(int mode) {
        m_nReommendMode = mode;
    }

    /**
     * Mode 0 and unknown modes use the default recommend item layout; mode 1 uses the
     * travel-collect layout.
     */
    public int getRecommendLayoutId() {
        int id = R.layout.list_item_recommend;
        switch (m_nReommendMode) {
            case 0:
                break;
            case 1:
                id = R.layout.list_item_travel_collect_mode1;
                break;
            case 2:
                id = R.layout.list_item_recommend_mode2;
                break;
            case 3:
                id = R.layout.list_item_recommend_mode3;
                break;
            case 4:
                id = R.layout.list_item_recommend_mode4;
                break;
        }
        return id;
    }

    /**
     * Returns a query suffix to append to an image URL, not a full URL. For example, mode 0 asks
     * for a 429 by 327 fill resize at quality 80, while modes 1 and 4 both ask for 204 by 204.
     * Unknown modes return an empty string, which leaves the URL unchanged.
     */
    public String getRecommendImageUrl() {
        String size = "";
        switch (m_nReommendMode) {
            case 0:
                size = "?x-oss-process=image/resize,w_429,h_327,m_fill/quality,q_80";
                break;
            case 1:
                size = "?x-oss-process=image/resize,w_204,h_204,m_fill/quality,q_80";
                break;
            case 2:
                size = "?x-oss-process=image/resize,w_204,h_240,m_fill/quality,q_80";
                break;
            case 3:
                size = "?x-oss-process=image/resize,w_240,h_300,m_fill/quality,q_80";
                break;
            case 4:
                size = "?x-oss-process=image/resize,w_204,h_204,m_fill/quality,q_80";
                break;
        }
        return size;
    }


    /**
     * type must be non-null because equals is called on it; an unrecognised key returns false.
     */
    public boolean isTopRecommendShow(String type) {
        if (type.equals(INTERESTING_TRAVEL)) return m_bInterestingTravel;
        else if (type.equals(SCROLL_IMAGE)) return m_bScorllImage;
        else if (type.equals(TOURIST_GUIDEL)) return m_bTouristGuidel;
        else if (type.equals(DONKEY_FRIEND)) return m_bDonkeyFriend;
        else if (type.equals(HOT)) return m_bHot;
        else return false;
    }

    public int getNavigationMode() {
        return m_nNavigationMode;
    }

    public void setNavigationMode(int mode) {
        m_nNavigationMode = mode;
    }

    public void setStyleTheme(int nType) {
        m_nColorStyle = nType;
    }

    /**
     * Overwrites all five section flags at once, in the same order as the fields.
     */
    public void setTopRecommend(boolean scroll, boolean interesting, boolean tourist, boolean donkey, boolean hot) {
        m_bScorllImage = scroll;
        m_bInterestingTravel = interesting;
        m_bTouristGuidel = tourist;
        m_bDonkeyFriend = donkey;
        m_bHot = hot;
    }

    public void setOtherTheme(int nType) {
        m_nOtherTheme = nType;
    }

    public int getOtherTheme() {
        return m_nOtherTheme;
    }

    /**
     * True when at least one of the five sections is enabled; the bitwise OR evaluates every flag.
     */
    public boolean isShowRecommend() {
        return m_bScorllImage | m_bInterestingTravel | m_bTouristGuidel | m_bDonkeyFriend | m_bHot;
    }

    public int getDiscoverMode() {
        return m_nDiscover;
    }

    public void setDiscoverMode(int mode) {
        m_nDiscover = mode;
    }
}
