/*
 * Static helpers for DNS lookup, a privacy-consent gate that opens the chosen main screen, reading
 * asset text, stripping whitespace and rewriting or completing media URLs. The picture and audio
 * domains live in static fields, and the replace methods change paths only after the matching
 * setter has stored a non-empty domain. Failures are logged and turned into empty strings or
 * unchanged input rather than thrown.
 */
package com.bl.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pridetix.longteng.BaseApplicatiom;
import com.bl.huangjinchengbba.activity.DrawerMainActivity;
import com.bl.huangjinchengbba.activity.Main2Activity;
import com.bl.huangjinchengbba.activity.MainActivity;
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
     * 根据域名 获取IP
     *
     * @param hostName 域名
     * @return IP 地址，解析失败时为空串
     */
    public static String GetInetAddress(String hostName) {
        // Starts as an empty string so that a failed lookup returns "" rather than null.
        String IPAddress = "";
        try {
            // This resolves the name over the network and can block the calling thread.
            IPAddress = InetAddress.getByName(hostName).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        if (IPAddress == null)
            IPAddress = "";
        return IPAddress;
    }

    public static void showPrivacyDialog(final Activity activity){
        // The dialog appears only while the "privacy" preference is empty; once it holds any value
        // this method does nothing.
        if (TextUtils.isEmpty(BaseApplicatiom.mPetsApplication.getSharePreference("privacy"))) {
            PrivacyDialog dialog = new PrivacyDialog(activity);
            dialog.setCallBack(new PrivacyDialog.AgreeCallback() {
                @Override
                public void onClickCallBack() {
                    int mode   = ThemeManager.getInstane().getNavigationMode();
                    Class<?> clazz = MainActivity.class;
                    // Mode 0 and unknown modes open MainActivity, 1 opens DrawerMainActivity and 2
                    // opens Main2Activity.
                    switch (mode){
                        case 0:
                            break;
                        case 1:
                            clazz = DrawerMainActivity.class;
                            break;
                        case 2:
                            clazz = Main2Activity.class;
                            break;
                    }
                    Intent intent = new Intent(activity,clazz);
                    activity.startActivity(intent);
                    // The current activity is finished so that the back button does not return to
                    // it.
                    activity.finish();
                }
            });
            dialog.show();
        }
    }

    public static String getAssetsTxt(Context context,String name) {
        String strJson = "";
        // ".txt" is appended to name; try-with-resources closes the stream, and a missing asset
        // yields "".
        try (InputStream inputStream = context.getAssets().open(name+".txt")) {
            strJson = getString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strJson;
    }

    public static String getAssetsTxt(Context context,String name,String type) {
        String strJson = "";
        try (InputStream inputStream = context.getAssets().open(name+"."+type)) {
            strJson = getString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strJson;
    }

    /**
     * Reads the stream as UTF-8 line by line and ends every line with "\n". For example, "a\r\nb"
     * becomes "a\nb\n", and empty input gives "".
     */
    public static String getString(InputStream inputStream){
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            // The \s* branch matches every whitespace run, so all whitespace is removed; for
            // example "a b\tc\n" becomes "ac" with "b" kept, giving "abc". null input gives "".
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static String replaceImageDomain(String path){
        if (path!=null&&path.length()>0&&!TextUtils.isEmpty(m_strPicDomain)){
            // Every occurrence of the fixed media host prefix is swapped for the configured
            // picture domain.
            return path.replace("https://media-bucket.example",m_strPicDomain);
        }
        return path;
    }

    public static String replaceAudioDomain(String path){
        if (path!=null&&path.length()>0&&!TextUtils.isEmpty(m_strAudioDomain)){
            return path.replace("https://media-bucket.example",m_strAudioDomain);
        }
        return path;
    }

    /**
     * Only strings starting with "http", which includes https, are parsed; otherwise, or when
     * there is no host or parsing throws, the result is "".
     */
    public static String getDomain(String url){
        String domain = "";
        if (!TextUtils.isEmpty(url)&&url.startsWith("http")){
            try {
                Uri uri = Uri.parse(url);
                domain = uri.getHost();
                if (TextUtils.isEmpty(domain))
                    domain = "";
            }catch (Exception ex){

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

    public static void setAudioDomain(String strAudioDomain) {
        m_strAudioDomain = strAudioDomain;
    }

    public static String handleImageUrl(String url){
        if(!TextUtils.isEmpty(url)){
            // The check looks for "http" anywhere in the string, so only values that never contain
            // it get the IMAGE_HEAD prefix; null or empty input becomes "".
            if(url.indexOf("http")<0){
                url = HttpManager.IMAGE_HEAD +url;
            }
        }else {
            url = "";
        }
        return url;
    }


}
