package io.ralvaro.sdk.data.statistics;

public class LogStore {

    // Must be consistent with the AliSls Store name

    public static final String APPSTART = "app_launch";   // App启动
    /**
     * Each value is used as an SLS store name and as the _token field, so renaming one sends
     * events to a different store.
     */
    public static final String GOOGLE = "google_source";   // Google渠道来源
    public static final String SELF = "adb_info";
    public static final String ACTIVE_TIME = "active_time";  // 用户活跃
    public static final String AD_EFFECT = "ad_effect_analyze"; // 广告效果

}
