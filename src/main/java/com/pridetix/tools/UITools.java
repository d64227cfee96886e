/*
 * Small UI helpers for styling the action bar title and back arrow, converting dp to pixels, and
 * looking up resource ids by name.
 */
package com.pridetix.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import android.text.Html;

import com.pridetix.longteng.BaseApplicatiom;
import com.rex.editor.R;

public class UITools {

    /**
     * Wraps the title in an HTML font tag so it is drawn in white, and enables the up button.
     */
    public static void setTitle(String strTitle, Activity activity, ActionBar actionBar){
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(Html.fromHtml("<font color=\"#ffffff\">" + strTitle + "</font>"));
    }
    /**
     * Toolbar返回按钮自定义颜色
     *
     * @param color 要修改的颜色
     */
    public static void setToolbarCustomTheme(int color, Context context, ActionBar actionBar) {
        //获取 自定义返回按钮
        Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_material);

        // The color parameter is a color resource id, resolved through ContextCompat.getColor
        // before it tints the arrow with SRC_ATOP.
        if (upArrow != null) {
            //修改颜色
            upArrow.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(upArrow); //设置自定义按钮
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        final float scale = BaseApplicatiom.mPetsApplication.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取 drawable 资源id
     */
    public static int getRes(final Activity activity, final String resourceName) {
        return getRes(activity, "drawable", resourceName);
    }

    /**
     * 按类型和名称获取资源id
     */
    public static int getRes(final Activity activity, final String type, final String resourceName) {
        // Returns 0 when no resource of that type and name exists in the activity's package.
        return activity.getResources().getIdentifier(resourceName, type, activity.getPackageName());
    }
}
