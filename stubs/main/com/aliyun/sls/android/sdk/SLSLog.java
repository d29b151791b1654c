// Log service replacement: the client's own logging switch.
package com.aliyun.sls.android.sdk;

import android.util.Log;

public class SLSLog {

    private static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void disableLog() {
        enabled = false;
    }

    static void i(String message) {
        if (enabled) {
            Log.i("SLS", message);
        }
    }
}
