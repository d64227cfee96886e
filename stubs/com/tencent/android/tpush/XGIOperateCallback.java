// Stands in for Tencent push's com.tencent.android.tpush.XGIOperateCallback (not served by any registry):
// the push registration's answer.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
