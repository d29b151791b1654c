package io.ralvaro.sdk.plugin;

import android.app.Application;

/** The running application, set first thing by BaseApplication.onCreate. */
public class AppStart {
    /**
     * Null until BaseApplication.onCreate runs. Tests read it to reach the files directory.
     */
    public static Application mApp;
}
