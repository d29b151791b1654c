/*
 * Starts the SDK once per process. The application is stored for static use, and the activity
 * counter is hooked up before any activity starts. Then analytics and attribution are set up and
 * the statistics singletons are created.
 */
package io.ralvaro.sdk;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.umeng.analytics.game.UMGameAgent;

import io.ralvaro.sdk.data.statistics.AppLauncherHelper;
import io.ralvaro.sdk.data.statistics.LogApiClient;
import io.ralvaro.sdk.data.utils.ForeBackgroundManager;
import io.ralvaro.sdk.plugin.AppStart;
import io.ralvaro.sdk.plugin.Constant;

/**
 * The SDK's Application: starts Umeng, Adjust and the launch statistics. The keys come from the
 * manifest meta-data STATSDK_APPKEY, UMENG_APPKEY and ADJUST_APP_TOKEN.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppStart.mApp = this;
        registerActivityLifecycleCallbacks(ForeBackgroundManager.getInstance());
        Constant.appkey = AppUtils.getMetaDataInApp(this, "STATSDK_APPKEY");

        UMGameAgent.setDebugMode(DLog.isDebug());
        UMGameAgent.init(this);

        // Debug builds report to the Adjust sandbox with verbose logging; other builds go to
        // production.
        AdjustConfig config = new AdjustConfig(this, AppUtils.getMetaDataInApp(this, "ADJUST_APP_TOKEN"),
                DLog.isDebug() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        if (DLog.isDebug()) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        Adjust.onCreate(config);

        // Called only to create the two singletons now; Constant.appkey has already been read
        // above, and the return values are unused.
        AppLauncherHelper.getInstance();
        LogApiClient.getInstance();
    }
}
