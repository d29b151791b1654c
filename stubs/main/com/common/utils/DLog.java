// Replacement for the publisher's com.common.utils logger: logs under the tag DLog, and counts as
// debug when the running application is debuggable.
package com.common.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DLog {

    private static final String TAG = "DLog";

    public static boolean isDebug() {
        Application app = ActivityThread.currentApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
