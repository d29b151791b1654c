// Log service replacement: a failed post.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {

    private final String errorMessage;

    public LogException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
