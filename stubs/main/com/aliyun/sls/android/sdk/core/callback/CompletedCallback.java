// Log service replacement: how an asynchronous post ends.
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<Request, Result> {
    void onSuccess(Request request, Result result);
    void onFailure(Request request, LogException exception);
}
