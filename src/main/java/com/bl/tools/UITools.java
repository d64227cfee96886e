/*
 * Small UI helpers for the action bar title and back-arrow tint, dp-to-pixel conversion and
 * looking up resource ids by name.
 */
package com.bl.tools;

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

    public static void setTitle(String strTitle, Activity activity, ActionBar bar){
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowTitleEnabled(true);
        // The title is inserted into HTML, so any markup inside strTitle is interpreted too.
        bar.setTitle(Html.fromHtml("<font color=\"#ffffff\">"+strTitle+"</font>"));
    }

    public static void setToolbarCustomTheme(int colorResource,Context context,ActionBar actionBar)
    {
        // If the back-arrow drawable is missing, the method returns without touching the action
        // bar.
        Drawable upArrow= ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_material);
        if (upArrow!=null)
            upArrow.setColorFilter(ContextCompat.getColor(context, colorResource), PorterDuff.Mode.SRC_ATOP);
        else return;
        if (actionBar!=null)
            actionBar.setHomeAsUpIndicator(upArrow);
    }

    public static int dp2px(float dp) {
        float density = BaseApplicatiom.mPetsApplication.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is
        // 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getRes(Activity activity, String resUri){
        return getRes(activity,"drawable",resUri);
    }

    public static int getRes(Activity activity,String type, String resUri){
        // getIdentifier returns 0 when no resource of that name and type exists.
        return activity.getResources().getIdentifier(resUri, type, activity.getPackageName());
    }
}
