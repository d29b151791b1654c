// Log service replacement: a log group cached in the SDK
// database until a client can send it.
package com.aliyun.sls.android.sdk;

public class LogEntity {

    long id;
    String endPoint;
    String project;
    String store;
    String jsonString;
    Long timestamp;

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
