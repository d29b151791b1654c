/*
 * Uploads statistics log groups to an Aliyun Log Service project using short-lived STS credentials
 * fetched from a certificate endpoint. Construction starts the first certificate fetch. Each
 * successful response rebuilds the LOGClient, records the expiry and schedules the next fetch for
 * that moment, and the first success also schedules an app-start event. Both sendToAli overloads
 * wrap logs in a group tagged with topic and source, and sendGroup posts it only when a client
 * exists and the certificate has more than 10 seconds left; otherwise cacheGroup stores it in the
 * SDK's local database.
 */
package io.ralvaro.sdk.data.statistics;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import biz.Token;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogEntity;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.common.utils.http.Callback;
import com.common.utils.http.HttpUtils;
import com.common.utils.http.Request;
import com.common.utils.http.Response;

import io.ralvaro.sdk.data.utils.MD5;
import io.ralvaro.sdk.plugin.AppStart;
import io.ralvaro.sdk.plugin.Constant;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class LogApiClient {
    
   /**
    * Null until the first certificate response has been parsed, and replaced on every later
    * refresh.
    */
   private LOGClient client = null;
    
    private String topic = "statsdk";
    private String source = "android";
    private String project = "fineboost-loghub";
    private String endpoint = "ap-southeast-1.log.aliyuncs.com";
    
    private boolean verboseLogging = false;
    
    /**
     * True while a certificate request is in flight, so initClient does not start a second request
     * on top of it.
     */
    private boolean initializing = false;
    
    /**
     * Null until the first certificate is parsed. onResponse relies on this to tell the first
     * success from a refresh.
     */
    private Date tokenExpiry = null;
    TimeZone timeZone;
    SimpleDateFormat dateFormat;
    
    public static LogApiClient getInstance() {
        return HelperSingleton.instance;
    }
    
    /**
     * LOG_PROJECT meta-data from the app manifest replaces the default project name only when it
     * is non-empty.
     */
    private LogApiClient() {
        // NOTE: manifest里配置的project优先
        String projectInManifest = AppUtils.getMetaDataInApp(AppStart.mApp, "LOG_PROJECT");
        if (!TextUtils.isEmpty(projectInManifest)) {
            project = projectInManifest;
        }

        initClient();
        timeZone = TimeZone.getTimeZone("UTC");// 设置时区为UTC
        // Certificate expiry strings are read in UTC; the trailing Z is matched as a literal, not
        // parsed as a zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateFormat.setTimeZone(timeZone);
    }
    
    /**
     * 使用STS鉴权方式初始化client
     */
    private void initClient() {
        if (initializing) {
            return;
        }
        
        // A fetch starts when no client exists yet or the current certificate has 10 seconds or
        // less left.
        if (client == null || !canSend()) {
            initializing = true;
            // The signature is the MD5 of nonce&timestamp&appkey, with the timestamp in whole
            // seconds, e.g. 1700000000123 ms gives "1700000000".
            fetchCertificate();
            if (DLog.isDebug()) {
                DLog.d("Statistics LogApiClient inited in [ Release modle ]");
            }
        }
    }
    
    private void fetchCertificate() {
        // The nonce and timestamp are sent in headers next to their MD5 signature.
        String nonce = UUID.randomUUID().toString();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String appKey = Constant.appkey;
        
        String sn = nonce + "&" + timeStamp + "&" + appKey;
        // MD5加密
        sn = MD5.md5(sn);
        Map<String, String> headers = new HashMap<>();
        headers.put("x-auth-nonce", nonce);
        headers.put("x-auth-ts", timeStamp);
        headers.put("x-auth-sn", sn);
        
        // Posts an empty body: the app key travels in the query string and the auth values in the
        // headers.
        HttpUtils.post("https://cert.statsdk.example/getcert?appkey=" + appKey, headers, "", new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure leaves client and tokenExpiry unchanged, so sends keep going
                // to the cache.
                initializing = false;
                DLog.e(e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The response body is a serialized Token.Cert carrying the key id, secret,
                    // STS token and expiry text.
                    Token.Cert certPb = Token.Cert.parseFrom(response.responseContent);
                    String akId = certPb.getID();
                    String akSecret = certPb.getSecret();
                    String token = certPb.getToken();
                    ClientConfiguration conf = new ClientConfiguration();
                    //连接超时15秒
                    conf.setConnectionTimeout(15 * 1000);
                    //socket超时15秒
                    conf.setSocketTimeout(15 * 1000);
                    //最大并发请求数5个
                    conf.setMaxConcurrentRequest(5);
                    //失败后最大重试2次
                    conf.setMaxErrorRetry(2);
                    //设置是否缓存可用。
                    conf.setCachable(true);
                    //wifi或移动网络均可上传日志数据。
                    conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);
                    // 打开日志
                    if (DLog.isDebug()) {
                        SLSLog.enableLog();
                    }else {
                        SLSLog.disableLog();
                    }
                    StsTokenCredentialProvider credentialProvider = new StsTokenCredentialProvider(akId, akSecret, token);
                    // Read before tokenExpiry is assigned below, so only the first successful
                    // response counts as the first.
                    boolean firstInit = tokenExpiry == null;
                    client = new LOGClient(AppStart.mApp, endpoint, credentialProvider, conf);
                    tokenExpiry = dateFormat.parse(certPb.getExpi());
                    // The time left until expiry: an expiry 3600000 ms ahead schedules the refresh
                    // one hour from now. A past expiry gives a negative delay, which runs the
                    // refresh at once.
                    long delay = tokenExpiry.getTime() - System.currentTimeMillis();
                    // 证书到期时自动刷新证书
                    EventTask.getInstance().scheduleTask(new Runnable() {
                        @Override
                        public void run() {
                            fetchCertificate();
                        }
                    }, delay);
                    // 首次初始化后延迟上报启动
                    if (firstInit) {
                        // Scheduled only after the first client has been built, so the app-start
                        // event is sent through a ready client rather than while none exists.
                        EventTask.getInstance().scheduleTask(new Runnable() {
                            @Override
                            public void run() {
                                AppLauncherHelper.getInstance().trackAppStartEvent();
                            }
                        }, 3300);
                    }
                } catch (Exception e) {
                    // Clearing the flag lets the next send ask for a certificate again.
                    initializing = false;
                    DLog.e(e);
                }
            }
        });
    }
    
    /**
     * Requires more than 10 seconds of validity so a request is not started on credentials about
     * to lapse. With exactly 10000 ms left it already returns false.
     */
    public boolean canSend() {
        if (client != null && tokenExpiry != null) {
            long now = System.currentTimeMillis();
            return tokenExpiry.getTime() - now > 10 * 1000;
        }
        return false;
    }
   
    /**
     * 发送多条log到aliyun
     *
     * @param logStore   store
     * @param logContent content
     */
    public void sendToAli(@NonNull String logStore, @NonNull List<Log> logContent) {
        // All logs share one group, so they are posted to logStore in a single request or cached
        // together.
        LogGroup logGroup = new LogGroup(topic, source);
        for (Log log : logContent) {
            logGroup.PutLog(log);
        }
        if (verboseLogging && DLog.isDebug()) {
            DLog.d("Statistics LogApiClient sendToAli jsonContent => " + logGroup.LogGroupToJsonString() + "\nlogStoreName=" + logStore);
        }
        sendGroup(logGroup, logStore);
    }
    
    /**
     * 发送一条log到aliyun
     *
     * @param logStore   store
     * @param logContent content
     */
    public void sendToAli(@NonNull String logStore, @NonNull Log logContent) {
        LogGroup logGroup = new LogGroup(topic, source);
        logGroup.PutLog(logContent);
        if (verboseLogging && DLog.isDebug()) {
            DLog.d("Statistics LogApiClient sendToAli jsonContent => " + logGroup.LogGroupToJsonString() + "\nlogStoreName=" + logStore);
        }
        sendGroup(logGroup, logStore);
    }
    
    private void sendGroup(LogGroup logGroup, String logStore) {
        // topic and source are fixed non-empty strings here, so this branch is taken only while no
        // client has been built.
        if (client == null || TextUtils.isEmpty(topic) || TextUtils.isEmpty(source)) {
            // 确保client一直被init成功
            initClient();
            // cache待发数据
            if (DLog.isDebug()) {
                DLog.d("Statistics LogApiClient not init");
            }
            cacheGroup(logGroup, logStore);
            return;
        }
        
        // After expiry the group is cached, and a certificate is asked for if none is on its way.
        if (!canSend()) {
            initClient();
            if (DLog.isDebug()) {
                DLog.d("Statistics client is null, wait client init");
            }
            cacheGroup(logGroup, logStore);
            return;
        }
        
        // Unlike the dump in sendToAli, this line logs whether or not verboseLogging is set.
        DLog.d("Statistics LogApiClient sendToAli jsonContent => " + logGroup.LogGroupToJsonString() + "\nlogStoreName=" + logStore);
        
        // project may come from the manifest. logStore names the target store, and LogHub sets it
        // to the event token.
        PostLogRequest request = new PostLogRequest(project, logStore, logGroup);
        try {
            // Only an exception thrown at once by asyncPostLog leads to caching. A failure
            // reported later to onFailure is only logged, and only when debug is on.
            client.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest postLogRequest, PostLogResult postLogResult) {
                    if (DLog.isDebug()) {
                        DLog.d("Statistics LogApiClient sendToAli onSuccess => " + logStore);
                    }
                }

                @Override
                public void onFailure(PostLogRequest postLogRequest, LogException e) {
                    if (DLog.isDebug()) {
                        DLog.d("Statistics LogApiClient sendToAli onFailure => " + logStore);
                    }
                }
            });
        } catch (LogException e) {
            DLog.e("Statistics LogApiClient sendToAli LogException: " + e.getErrorMessage() + "\n" + e.getLocalizedMessage() + "\n" + e.getMessage());
            // 存入数据库缓存
            cacheGroup(logGroup, logStore);
        }
    }
    
    // 缓存log等待发送
    private void cacheGroup(LogGroup logGroup, String logStore) {
        try {
            // Records endpoint, project and store together with the group's JSON and the current
            // time. If storing fails, the error is logged and the group is not kept.
            LogEntity entity = new LogEntity();
            entity.setEndPoint(endpoint);
            entity.setJsonString(logGroup.LogGroupToJsonString());
            entity.setStore(logStore);
            entity.setProject(project);
            entity.setTimestamp(new Date().getTime());
            SLSDatabaseManager.getInstance().insertRecordIntoDB(entity);
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    /**
     * Built on the first getInstance call, and construction itself starts the first certificate
     * fetch.
     */
    static class HelperSingleton {
        static LogApiClient instance = new LogApiClient();
    }
}
