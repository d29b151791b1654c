/*
 * Extends BaseApplication and installs MultiDex right after the base context is attached, so
 * classes in secondary dex files can load.
 */
package com.valdalin.rusty.cleaner;

import android.content.Context;
import android.support.multidex.MultiDex;

import io.ralvaro.sdk.BaseApplication;

public class GameApplication extends BaseApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
