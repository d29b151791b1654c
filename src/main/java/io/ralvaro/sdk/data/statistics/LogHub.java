/*
 * Enriches one event with its token, time, and app, network and device info, then hands it to
 * LogApiClient. The token is also used as the log store name.
 */
package io.ralvaro.sdk.data.statistics;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.model.Log;
import com.common.utils.DLog;

import io.ralvaro.sdk.data.utils.constants.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogHub {
    
    private final String cacheName = "StatSdks_Log_Cache";
    
    private static LogHub instance = new LogHub();
    
    /**
     * SimpleDateFormat is not thread safe, so trackEvent uses this shared instance under its lock.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    
    private LogHub() {
    }
    
    public static LogHub getInstance() {
        return instance;
    }
    
    public void trackEvent(@NonNull String token, Log log) {
        if (DLog.isDebug()) {
            DLog.d("Statistics trackEvent token => " + token);
        }
        // An empty token is dropped because it also names the target store.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (null == log) {
            log = new Log();
        }
        log.PutContent("_token", token);
        // Seconds since the epoch. The date field below uses the default time zone at millisecond
        // precision.
        log.PutContent("_event_time", String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (format) {
            log.PutContent("_event_date", format.format(new Date()));
        }
        RequestParams.setAppInfo(log);
        RequestParams.setSIMNetInfo(log);
        RequestParams.setDeviceInfo(log);
        // Send failures are swallowed, so they do not reach the caller, and they are logged only
        // when debug is on.
        try {
            LogApiClient.getInstance().sendToAli(token, log);

        } catch (Exception e) {
            if (DLog.isDebug()) {
                DLog.e(e);
            }
        }
    }
}
