// Log service replacement: delivers each log group to a
// local stand-in of the service, files/loghub/<project>/<logstore>.log, one JSON line a group.
// With caching on, a new client first delivers the groups cached in SLSDatabaseManager.
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LOGClient {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final File store;

    public LOGClient(Context context, String endpoint, StsTokenCredentialProvider credentials, ClientConfiguration conf) {
        store = new File(context.getFilesDir(), "loghub");
        SLSLog.i("LOGClient for " + endpoint + " with key " + credentials.accessKeyId);
        if (conf.cachable) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    SLSDatabaseManager cache = SLSDatabaseManager.getInstance();
                    for (LogEntity entity : cache.queryRecordFromDB()) {
                        try {
                            deliver(entity.project, entity.store, entity.jsonString);
                            cache.deleteRecordFromDB(entity);
                        } catch (IOException e) {
                            SLSLog.i("cached record " + entity.id + " kept: " + e);
                        }
                    }
                }
            });
        }
    }

    public void asyncPostLog(final PostLogRequest request, final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        final String json = request.mLogGroup.LogGroupToJsonString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(request.mProject, request.mLogStoreName, json);
                } catch (IOException e) {
                    callback.onFailure(request, new LogException(e.getMessage(), e));
                    return;
                }
                callback.onSuccess(request, new PostLogResult());
            }
        });
    }

    private void deliver(String project, String logStore, String json) throws IOException {
        File file = new File(new File(store, project), logStore + ".log");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
        }
        SLSLog.i("delivered to " + project + "/" + logStore + ": " + json);
    }
}
