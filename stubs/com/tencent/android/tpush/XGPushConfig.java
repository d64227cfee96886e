// Stands in for Tencent push's com.tencent.android.tpush.XGPushConfig (not served by any registry):
// no push service here, so there is no token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean debug) {
    }

    public static String getToken(Context context) {
        return null;
    }
}
