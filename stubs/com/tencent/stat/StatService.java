// Stands in for Tencent stat's com.tencent.stat.StatService (analytics, not served by any registry):
// accepts the call and does nothing.
package com.tencent.stat;

import android.app.Application;

public class StatService {
    public static void registerActivityLifecycleCallbacks(Application application) {
    }
}
