// Part of the log service replacement (the Aliyun log service cannot be reached from here):
// client settings. Delivery is local, so only caching matters: it decides whether a new client
// delivers the records cached before it.
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {

    public enum NetworkPolicy { WWAN_OR_WIFI, WIFI_ONLY }

    boolean cachable;

    public void setConnectionTimeout(int millis) {
    }

    public void setSocketTimeout(int millis) {
    }

    public void setMaxConcurrentRequest(int count) {
    }

    public void setMaxErrorRetry(int count) {
    }

    public void setCachable(boolean cachable) {
        this.cachable = cachable;
    }

    public void setConnectType(NetworkPolicy policy) {
    }
}
