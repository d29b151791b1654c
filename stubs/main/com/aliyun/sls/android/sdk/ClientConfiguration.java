// Log service replacement: client settings. Delivery is local, so only caching matters: whether
// a new client delivers the records cached before it.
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
