// Stands in for Tencent stat's com.tencent.stat.StatConfig (analytics, not served by any registry):
// accepts the call and does nothing.
package com.tencent.stat;

public class StatConfig {
    public static void setDebugEnable(boolean debug) {
    }
}
