/*
 * Holds the app's UI configuration as one shared instance, read once from the application's
 * manifest meta-data on first access. The values cover the color style, the recommend-list mode,
 * five top-section flags, the navigation mode, the discover mode and an extra theme code. Getters
 * turn these numeric codes into theme styles, list layouts and an image-resize query suffix.
 * Setters change the in-memory values only. Callers must wait until
 * BaseApplicatiom.mPetsApplication is set before the first getInstane call, because init reads the
 * package manager through it.
 */
package com.pridetix.tools;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bl.huangjinchengbba.R;
import com.pridetix.longteng.BaseApplicatiom;

public class ThemeManager {
    /**
     * Meta-data key names read by init. The five top-section keys below also serve as the type
     * argument of isTopRecommendShow.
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

    /**
     * Created lazily by getInstane and shared by every caller afterwards.
     */
    private static ThemeManager instane;
    /**
     * Both theme getters treat any value outside 1–6 as the default style.
     */
    private int m_nColorStyle;//0 默认，1橙色，2红色，3绿色，4蓝色，5藏青，6紫色
    private boolean m_bScorllImage;
    private boolean m_bInterestingTravel;
    private boolean m_bTouristGuidel;
    private boolean m_bDonkeyFriend;
    private boolean m_bHot;
    /**
     * One code drives both getRecommendLayoutId and getRecommendImageUrl, so the layout and the
     * image size stay matched; codes 0–4 are recognised.
     */
    private int m_nReommendMode;
    private int m_nNavigationMode;//0 MainActivity，1 DrawerMainActivity，2 Main2Activity
    private int m_nDiscover;
    private int m_nOtherTheme = 0;

    /**
     * Only the first call builds the instance and runs init, so later changes to the meta-data are
     * not picked up.
     */
    public static ThemeManager getInstane() {
        if (instane == null) {
            instane = new ThemeManager();
            instane.init();
        }
        return instane;
    }

    /**
     * An instance built directly, rather than through getInstane, skips init and keeps 0/false
     * everywhere.
     */
    public ThemeManager() {
        m_nNavigationMode = 0;
        m_nOtherTheme = 0;
    }

    /**
     * Looks up this package's ApplicationInfo with GET_META_DATA and copies each key into a field.
     * A key that is absent gets the default given here.
     */
    private void init() {
        BaseApplicatiom application = BaseApplicatiom.mPetsApplication;
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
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
     * Maps the color code to a theme style. For example, 3 gives AppTheme_green, while 0 or 7 both
     * give the base AppTheme.
     */
    public int getStyleTheme() {
        int styleId;
        switch (m_nColorStyle) {
            case 1:
                styleId = R.style.AppTheme_orange;
                break;
            case 2:
                styleId = R.style.AppTheme_red;
                break;
            case 3:
                styleId = R.style.AppTheme_green;
                break;
            case 4:
                styleId = R.style.AppTheme_blue;
                break;
            case 5:
                styleId = R.style.AppTheme_navy_blue;
                break;
            case 6:
                styleId = R.style.AppTheme_violet;
                break;
            default:
                styleId = R.style.AppTheme;
                break;
        }

        return styleId;
    }

    /**
     * Like getStyleTheme without the window action bar: 0 and any out-of-range value fall back to
     * the base NoActionBar theme.
     */
    public int getNoActionBarStyleTheme() {
        int styleId;
        switch (m_nColorStyle) {
            case 0:
                styleId = R.style.AppTheme_NoActionBar;
                break;
            case 1:
                styleId = R.style.AppTheme_orange_NoActionBar;
                break;
            case 2:
                styleId = R.style.AppTheme_red_NoActionBar;
                break;
            case 3:
                styleId = R.style.AppTheme_green_NoActionBar;
                break;
            case 4:
                styleId = R.style.AppTheme_blue_NoActionBar;
                break;
            case 5:
                styleId = R.style.AppTheme_navy_blue_NoActionBar;
                break;
            case 6:
                styleId = R.style.AppTheme_violet_NoActionBar;
                break;
            default:
                styleId = R.style.AppTheme_NoActionBar;
                break;
        }

        return styleId;
    }

    public int getRecommendMode() {
        return m_nReommendMode;
    }

    public void setRecommendMode(int mode) {
        m_nReommendMode = mode;
    }

    /**
     * Mode 1 maps to the travel-collect item layout. Mode 0 and any unknown mode map to the base
     * recommend item.
     */
    public int getRecommendLayoutId() {
        switch (m_nReommendMode) {
            case 1:
                return R.layout.list_item_travel_collect_mode1;
            case 2:
                return R.layout.list_item_recommend_mode2;
            case 3:
                return R.layout.list_item_recommend_mode3;
            case 4:
                return R.layout.list_item_recommend_mode4;
            default:
                return R.layout.list_item_recommend;
        }
    }

    /**
     * Returns a query suffix to append to an image URL. It asks for a resize to the stated width
     * and height with fill cropping at quality 80. Modes 1 and 4 share 204×204. Any other mode
     * returns "", so the URL is left unchanged.
     */
    public String getRecommendImageUrl() {
        String strImageSize = "";
        switch (m_nReommendMode) {
            case 0:
                strImageSize = "?x-oss-process=image/resize,w_429,h_327,m_fill/quality,q_80";
                break;
            case 1:
                strImageSize = "?x-oss-process=image/resize,w_204,h_204,m_fill/quality,q_80";
                break;
            case 2:
                strImageSize = "?x-oss-process=image/resize,w_204,h_240,m_fill/quality,q_80";
                break;
            case 3:
                strImageSize = "?x-oss-process=image/resize,w_240,h_300,m_fill/quality,q_80";
                break;
            case 4:
                strImageSize = "?x-oss-process=image/resize,w_204,h_204,m_fill/quality,q_80";
                break;
        }

        return strImageSize;
    }

    /**
     * The type must be non-null, since equals is called on it. An unrecognised key returns false.
     */
    public boolean isTopRecommendShow(String type) {
        if (type.equals(INTERESTING_TRAVEL)) {
            return m_bInterestingTravel;
        } else if (type.equals(SCROLL_IMAGE)) {
            return m_bScorllImage;
        } else if (type.equals(TOURIST_GUIDEL)) {
            return m_bTouristGuidel;
        } else if (type.equals(DONKEY_FRIEND)) {
            return m_bDonkeyFriend;
        } else if (type.equals(HOT)) {
            return m_bHot;
        }

        return false;
    }

    public int getNavigationMode() {
        return m_nNavigationMode;
    }

    public void setNavigationMode(int mode) {
        m_nNavigationMode = mode;
    }

    /**
     * Takes the same 0–6 color codes that init reads.
     */
    public void setStyleTheme(int styleTheme) {
        m_nColorStyle = styleTheme;
    }

    /**
     * The arguments are in the order scroll image, interesting travel, tourist guide, donkey
     * friend, hot.
     */
    public void setTopRecommend(boolean scorllImage, boolean travel, boolean tourist, boolean donkey, boolean hot) {
        m_bScorllImage = scorllImage;
        m_bInterestingTravel = travel;
        m_bTouristGuidel = tourist;
        m_bDonkeyFriend = donkey;
        m_bHot = hot;
    }

    public void setOtherTheme(int nTheme) {
        m_nOtherTheme = nTheme;
    }

    public int getOtherTheme() {
        return m_nOtherTheme;
    }

    /**
     * True when at least one of the five top-section flags read by isTopRecommendShow is set.
     */
    public boolean isShowRecommend() {
        return m_bDonkeyFriend || m_bHot || m_bTouristGuidel || m_bInterestingTravel || m_bScorllImage;
    }

    public int getDiscoverMode() {
        return m_nDiscover;
    }

    public void setDiscoverMode(int discover) {
        m_nDiscover = discover;
    }
}
