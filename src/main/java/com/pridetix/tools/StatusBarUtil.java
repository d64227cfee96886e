package com.pridetix.tools;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Status bar helpers for activities that draw under a translucent status bar.
 */
public class StatusBarUtil {

    // 设置内容布局的根View是否为状态栏留出空间
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup contentFrame = activity.findViewById(android.R.id.content);
        // Call after setContentView: the content frame must already have a child.
        contentFrame.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
    }

    // 设置状态栏透明
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
