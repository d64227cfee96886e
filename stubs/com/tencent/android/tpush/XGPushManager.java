// Stands in for Tencent push's com.tencent.android.tpush.XGPushManager (not served by any registry):
// there is no push service here, so a registration always fails.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onFail(null, -1, "没有推送服务");
    }
}
