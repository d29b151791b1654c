/*
 * Reports an app-start event to LogHub when the app returns to the foreground at least 60 seconds
 * after it went to the background. The singleton registers two ForeBackgroundManager observers
 * when it is created: one stamps the background time, and the other compares against that stamp on
 * return. exit unregisters both observers.
 */
package io.ralvaro.sdk.data.statistics;

import io.ralvaro.sdk.data.utils.ForeBackgroundManager;

/**
 * @Description: App启动
 */
public class AppLauncherHelper {
    
    /**
     * App切入后台时间
     */
    private long lastBackgroundTime;
    
    /**
     * Runs on the first getInstance call through the holder class, so the observers are registered
     * only from then on.
     */
    private AppLauncherHelper() {
        ForeBackgroundManager.getInstance().registerBackgroundObserver(backgroundObserver);
        ForeBackgroundManager.getInstance().registerForegroundObserver(foregroundObserver);
    }
    
    public static AppLauncherHelper getInstance() {
        return HelperSingleton.instance;
    }
    
    /**
     * 观察app从前台切后台
     */
    private ForeBackgroundManager.ToBackgroundObserver backgroundObserver = new ForeBackgroundManager.ToBackgroundObserver() {
        @Override
        public void foreToBackground() {
            lastBackgroundTime = System.currentTimeMillis();
        }
    };
    
    /**
     * 观察app从后台切前台
     */
    private ForeBackgroundManager.ToForegroundObserver foregroundObserver = new ForeBackgroundManager.ToForegroundObserver() {
        @Override
        public void backToForeground() {
            // Zero means the app has not been backgrounded yet, and -1 means exit was called, so
            // no event is considered in either case.
            if (lastBackgroundTime <= 0) {
                return;
            }
            // A gap of exactly 60000 ms counts as a new start; 59999 ms does not.
            if (System.currentTimeMillis() - lastBackgroundTime >= 60 * 1000) {
                trackAppStartEvent();
            }
        }
    };
    
    /**
     * 触发一次 App start, 条件: App启动, 切后台后超过60秒
     */
    public void trackAppStartEvent() {
        // Passes no custom fields, so LogHub builds a fresh Log for the null argument.
        LogHub.getInstance().trackEvent(LogStore.APPSTART, null);
    }
    
    /**
     * 注销前后台观察者
     */
    public void exit() {
        ForeBackgroundManager.getInstance().unregisterBackgroundObserver(backgroundObserver);
        ForeBackgroundManager.getInstance().unregisterForegroundObserver(foregroundObserver);
        lastBackgroundTime = -1;
    }

    static class HelperSingleton {
        static AppLauncherHelper instance = new AppLauncherHelper();
    }
}
