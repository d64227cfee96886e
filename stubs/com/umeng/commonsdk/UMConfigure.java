// Stands in for UMeng's com.umeng.commonsdk.UMConfigure (analytics, not served by any registry):
// accepts the calls and does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean processEvent) {
    }
}
