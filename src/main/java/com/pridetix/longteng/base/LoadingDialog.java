package com.pridetix.longteng.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal "加载中..." progress dialog; the user cannot cancel it, the caller dismisses it.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
        // Neither back nor an outside tap closes it, so every caller must dismiss it, also on
        // failure.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
