/*
 * Static helpers for text, asset and URL handling, plus the first-launch privacy prompt. The
 * picture and audio domains are static state shared by every caller. They are set through their
 * setters, and the replace*Domain methods use them to rewrite URLs that point at a fixed storage
 * host. showPrivacyDialog asks ThemeManager which main screen to open once the user agrees.
 */
package com.pridetix.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pridetix.longteng.BaseApplicatiom;
import com.bl.huangjinchengbba.activity.DrawerMainActivity;
import com.pridetix.longteng.activity.Main2Activity;
import com.pridetix.longteng.activity.MainActivity;
import com.bl.manager.HttpManager;
import com.bl.manager.PrivacyDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
    private static String m_strPicDomain;
    private static String m_strAudioDomain;

    /**
     * Resolves the host with a blocking lookup and returns the address as text, or "" if the host
     * is unknown.
     */
    public static String GetInetAddress(String host) {
        String IPAddress = "";
        try {
            IPAddress = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return IPAddress;
    }

    /**
     * The dialog is shown only while the "privacy" preference is empty. On agreement, navigation
     * mode 1 opens DrawerMainActivity and 2 opens Main2Activity. Mode 0 or any other value opens
     * MainActivity. The calling activity is then finished.
     */
    public static void showPrivacyDialog(Activity activity) {
        String bPrivacy = BaseApplicatiom.mPetsApplication.getSharePreference("privacy");
        if (TextUtils.isEmpty(bPrivacy)) {
            PrivacyDialog dialog = new PrivacyDialog(activity);
            dialog.setCallBack(new PrivacyDialog.AgreeCallback() {
                @Override
                public void onClickCallBack() {
                    Class cls = MainActivity.class;
                    int mode = ThemeManager.getInstane().getNavigationMode();
                    switch (mode) {
                        case 0:
                            cls = MainActivity.class;
                            break;
                        case 1:
                            cls = DrawerMainActivity.class;
                            break;
                        case 2:
                            cls = Main2Activity.class;
                            break;
                    }
                    Intent intent = new Intent(activity, cls);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
            dialog.show();
        }
    }

    // 按 UTF-8 逐行读取输入流，转化成String
    public static String getString(InputStream is) {
        // The caller owns and closes the stream. The getAssetsTxt overloads do this through
        // try-with-resources.
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");

        String line;
        try {
            // A "\n" follows every line, including the last, so "a\r\nb" becomes "a\nb\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Opens the asset named by appending ".txt". A missing asset returns "".
     */
    public static String getAssetsTxt(Context context, String szFileName) {
        String result = "";
        //Return an AssetManager instance for your application's package
        try (InputStream is = context.getAssets().open(szFileName + ".txt")) {
            result = getString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getAssetsTxt(Context context, String szFileName, String expand) {
        String result = "";
        //Return an AssetManager instance for your application's package
        try (InputStream is = context.getAssets().open(szFileName + "." + expand)) {
            result = getString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Strips every whitespace character, so "a b\nc" becomes "abc". Null input returns "".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Swaps each occurrence of the fixed storage host prefix for the configured picture domain.
     * The string is returned unchanged when that domain is unset.
     */
    public static String replaceImageDomain(String str) {
        if (str != null && str.length() > 0 && !TextUtils.isEmpty(m_strPicDomain)) {
            str = str.replace("https://newlj.oss-cn-beijing.aliyuncs.com", m_strPicDomain);
        }

        return str;
    }

    public static String replaceAudioDomain(String str) {
        if (str != null && str.length() > 0 && !TextUtils.isEmpty(m_strAudioDomain)) {
            str = str.replace("https://newlj.oss-cn-beijing.aliyuncs.com", m_strAudioDomain);
        }

        return str;
    }

    public static String getDomain(String strUrl) {
        String domain = "";
        if (!TextUtils.isEmpty(strUrl) && strUrl.startsWith("http")) {
            try {
                Uri uri = Uri.parse(strUrl);
                domain = uri.getHost();
                if (TextUtils.isEmpty(domain)) {
                    domain = "";
                }
            } catch (Exception ex) {

            }
        }

        return domain;
    }

    public static String getPicDomain() {
        return m_strPicDomain;
    }

    public static void setPicDomain(String strPicDomain) {
        m_strPicDomain = strPicDomain;
    }

    public static String getAudioDomain() {
        return m_strAudioDomain;
    }

    public static void setAudioDomain(String m_strAudioDomain) {
        Tools.m_strAudioDomain = m_strAudioDomain;
    }

    /**
     * A URL with no "http" anywhere in it is treated as relative and prefixed with
     * HttpManager.IMAGE_HEAD, so "pic/1.jpg" becomes IMAGE_HEAD + "pic/1.jpg". Null or empty input
     * gives "".
     */
    public static String handleImageUrl(String url){
        if(!TextUtils.isEmpty(url)){
            int index = url.indexOf("http");
            if(index < 0){
                url = HttpManager.IMAGE_HEAD + url;
            }
        }else{
            url = "";
        }
        return url;
    }
}
