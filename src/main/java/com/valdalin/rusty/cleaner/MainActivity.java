/*
 * Runs the Unity game's Android activity and exposes public methods for ads, purchases, analytics,
 * vibration, toasts, store and mail links. Ad show calls record an encoded value in _customVal,
 * which the ad listener decodes on reward to choose the callback sent to the Unity object
 * "Global". Purchases go from launchPurchaseFlow through GoogleBillingUtil, whose callbacks pass
 * results to VerifyPurchaseUtil; only onVerifyFinish reports a product to Unity. onCreate must run
 * first: it builds both billing helpers, registers ad listeners and measures the screen used by
 * ShowNative. Each onPause starts the PushNotification service unless it is already running.
 */
package com.valdalin.rusty.cleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import io.ralvaro.sdk.AdListener;
import io.ralvaro.sdk.ExitListener;
import io.ralvaro.sdk.SDKAgent;
import io.ralvaro.sdk.TaskActiveListener;
import io.ralvaro.sdk.ads.model.AdBase;

import java.security.MessageDigest;
import java.util.List;

/**
 * Acts as the listener for every billing and verification callback it implements, so results from
 * both helpers arrive in the methods near the end of this class; the toasts those methods show are
 * posted with runOnUiThread rather than shown directly.
 */
public class MainActivity extends UnityPlayerActivity
        implements GoogleBillingUtil.OnStartSetupFinishedListener, GoogleBillingUtil.OnQueryFinishedListener,
        GoogleBillingUtil.OnPurchaseFinishedListener, GoogleBillingUtil.OnConsumeFinishedListener,
        GoogleBillingUtil.OnQueryUnConsumeOrderListener, VerifyPurchaseUtil.OnVerifyPurchaseListener,GoogleBillingUtil.OnQueryHistoryQurchaseListener
{
	// Debug tag, for logging
    private final String TAG = "YiFans_TestActivity";
    /**
     * Product IDs for the twelve in-app items; all of them are listed in inAppSKUS and registered
     * with the billing helper in onCreate.
     */
    static final String SKU_DIAMOND1 = "g7_asbb011909001.gem.499";
    static final String SKU_DIAMOND2 = "g7_asbb011909001.gem.999";
    static final String SKU_DIAMOND3 = "g7_asbb011909001.gem.1999";
    static final String SKU_DIAMOND4 = "g7_asbb011909001.gem.2999";
    static final String SKU_DIAMOND5 = "g7_asbb011909001.gem.4999";
    static final String SKU_DIAMOND6 = "g7_asbb011909001.gem.9999";
    static final String SKU_COIN1 = "g7_asbb011909001.gold.499";
    static final String SKU_COIN2 = "g7_asbb011909001.gold.999";
    static final String SKU_COIN3 = "g7_asbb011909001.gold.1999";
    static final String SKU_COIN4 = "g7_asbb011909001.gold.2999";
    static final String SKU_COIN5 = "g7_asbb011909001.gold.4999";
    static final String SKU_COIN6 = "g7_asbb011909001.gold.9999";
    /**
     * Display size in pixels, set once in onCreate and read by ShowNative; both stay 0 until
     * onCreate has run.
     */
    int screenWidth, screenHeight;
	Vibrator vibrator;
    /**
     * Product ID passed to the most recent launchPurchaseFlow call.
     */
    String sku;
    /**
     * Prefix used to recognise the notification service among running services: OpenService
     * matches PKG plus ".PushNotification", while StopService matches PKG alone.
     */
    static String PKG = "com.xingrui.com.xingrui.offroad";
    /**
     * Details from the latest successful query; replaced on each onQuerySuccess and may be null or
     * empty.
     */
    private List<SkuDetails> list;
    private String[] inAppSKUS= {
            SKU_COIN1, SKU_COIN2, SKU_COIN3, SKU_COIN4, SKU_COIN5, SKU_COIN6,
            SKU_DIAMOND1,SKU_DIAMOND2,SKU_DIAMOND3,SKU_DIAMOND4,SKU_DIAMOND5,SKU_DIAMOND6
    };
    /**
     * Passed to the billing helper as its auto-consume setting.
     */
    boolean mAutoRenewEnabled = true;
    /**
     * Empty, so no subscription products are registered.
     */
    private String[] subsSKUS = new String[]{};
    /**
     * Built in onCreate with the twelve in-app SKUs, no subscriptions and this activity as
     * listener for setup, query, purchase, consume, unconsumed-order and history results; null
     * until then, so launchPurchaseFlow must not run earlier.
     */
    GoogleBillingUtil googleBillingUtil = null;
    /**
     * Built in onCreate before googleBillingUtil, so it is already set when onPurchaseSuccess or
     * onPurchaseFail forwards results to it; its outcomes return through onVerifyFinish and
     * onVerifyError.
     */
    VerifyPurchaseUtil verifyPurchaseUtil = null;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SDKAgent.onLoadAds(this);//预加载广告
		// VibrateOneShot, VibrateMultiply and CloseVibrate all use this instance, so they depend
		// on onCreate having set it.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		//初始化校验功能
        verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
                .setMaxVerifyTime(15)
				.setOnVerifyPurchaseListener(this)
				.build(MainActivity.this);

		//初始化内购
		googleBillingUtil = GoogleBillingUtil.getInstance()
                .setDebugAble(false)
                .setInAppSKUS(inAppSKUS)
                .setSubsSKUS(subsSKUS)
                .setAutoConsumeAsync(mAutoRenewEnabled)
                .setOnStartSetupFinishedListener(this)
                .setOnQueryFinishedListener(this)
                .setOnQueryUnConsumeOrderListener(this)
                .setOnPurchaseFinishedListener(this)
                .setOnConsumeFinishedListener(this)
                .setOnQueryHistoryQurchaseListener(this)
                .build(MainActivity.this);

        // Task-activation rewards are accepted here but produce no action.
        SDKAgent.setTaskActivedListener(new TaskActiveListener() {
			@Override
			public void onReward(Context context, int i) {
			}
		});
        // Only onRewarded and onAdClosed forward anything to Unity; no-fill, load-success and
        // error events are dropped.
        SDKAgent.setAdListener(new AdListener() {
            @Override
            public void onAdNoFound(AdBase adBase) {

            }

            @Override
            public void onAdLoadSucceeded(AdBase adBase) {

            }

            @Override
            public void onAdError(AdBase adBase, String message, Exception exception) {

            }

            @Override
            public void onRewarded(AdBase adBase) {
                Log.d("motor","java:onRewarded:"+_customVal);
                // _customVal carries the ad kind in its thousands: 2000 and up is a gift, 1000 to
                // 1999 a video, anything lower an interstitial. For example ShowVideo(5, ...)
                // stores 1005, so this sends VedioPlayedCallback with "5"; ShowGift("p", 3) stores
                // 2003 and sends GiftPlayedCallback with "3". Before any show call the value is -1
                // and lands in the interstitial branch.
                if(_customVal >= 2000){
                    Debug.Log("UnityADAndroid--------------GiftPlayedCallback");
                    UnityPlayer.UnitySendMessage("Global", "GiftPlayedCallback",""+(_customVal-2000));
                }else if(_customVal >= 1000){
                    Debug.Log("UnityADAndroid--------------VedioPlayedCallback");
                    UnityPlayer.UnitySendMessage("Global", "VedioPlayedCallback",""+(_customVal-1000));
                }else {
                    Debug.Log("UnityADAndroid--------------InterstitialPlayedCallback");
                    UnityPlayer.UnitySendMessage("Global", "InterstitialPlayedCallback",""+_customVal);
                }
            }

            @Override
            public void onAdClosed(AdBase adBase) {
                Log.d("motor","java:onAdClosed");
                // Unlike onRewarded, the value is sent with its offset still added, so closing a
                // video started by ShowVideo(5, ...) reports "1005".
                UnityPlayer.UnitySendMessage("Global", "InterstitialClosed",""+_customVal);
            }
        });
        // Called after both listeners are registered, so they are already in place when the SDK's
        // create step runs.
        SDKAgent.onCreate(this);
        // From API 17, real metrics give the full display size including areas taken by system
        // bars; older devices fall back to the metrics of the default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //新版本
            Context context = getApplicationContext();
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } else {
            //旧版本
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The SDK hears of resume after the framework's own step, and of pause and destroy before
        // it.
        SDKAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        SDKAgent.onPause(this);
        super.onPause();
        // Runs on every pause, so leaving the game starts the notification service with the
        // current texts unless it is already running.
        OpenService();
    }

    @Override
    protected void onDestroy() {
        SDKAgent.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * mailMessage is the recipient, appended to a mailto URI; ACTION_SENDTO with that URI limits
     * the chooser to apps that handle mail.
     */
    public void OpenEmail(String mailMessage,String mailTitle,String emailText)
    {
    	//指定启动的Intent
    	 Uri uri=Uri.parse("mailto:"+mailMessage);
         Intent shareIntent =new Intent(Intent.ACTION_SENDTO,uri);
         
         shareIntent
                 //邮件标题
                 .putExtra(
                         Intent.EXTRA_SUBJECT,
                         mailTitle);
         shareIntent
                 //邮件正文
                 .putExtra(Intent.EXTRA_TEXT,
                 		emailText);
         startActivity(Intent.createChooser(shareIntent, "请选择邮件类应用"));
    }
    /**
     * Uses the fixed position "main" and leaves _customVal unchanged, so a later reward reports
     * whatever value the previous show call stored.
     */
    public void ShowInterstitial()
    {
        Debug.Log("UnityADAndroid--------------ShowInterstitial1");
        SDKAgent.showInterstitial("main");
    }
    /**
     * Also leaves _customVal unchanged.
     */
    public void ShowInterstitial(String adPosID, int adDyId) {
        SDKAgent.showInterstitial(adPosID, adDyId);
    }
    /**
     * Last value stored by a show call, offset by 1000 for videos and 2000 for gifts, and read by
     * onRewarded and onAdClosed. It is a single slot, so a second show call before the first ad's
     * callback overwrites the first value.
     */
    int _customVal = -1;
    /**
     * customVal is stored as is, so it must stay below 1000 or onRewarded will report it as a
     * video or gift.
     */
    public void ShowInterstitial(String adPosID, int adId,int customVal)
    {
        Debug.Log("UnityADAndroid--------------ShowInterstitial2");
        _customVal = customVal;
        SDKAgent.showInterstitial(adPosID, adId);
    }

    /**
     * isSpecial selects mode 1 when true and 2 when false; customVal is stored raw, as in
     * ShowInterstitial.
     */
    public void ShowSpecialInterstitial(boolean isSpecial,String scene, int adId,int customVal) {
        _customVal = customVal;
        SDKAgent.showInterstitial(true, isSpecial?1:2, scene);
    }
    public void SetShowHomeInterstitial(boolean show) {
        SDKAgent.setHomeShowInterstitial(show);
    }
    public void ShowBanner(int index,String adPosId)
    {
        Debug.Log("UnityADAndroid--------------ShowBanner");
        Log.d("ShowBanner","ShowBanner");
        SDKAgent.showBanner(this, index);
    }

    /**
     * Answers true on every call without asking SDKAgent.
     */
    public boolean HasBanner()
    {
        return true;
    }

    public void HideBanner()
    {
        SDKAgent.hideBanner(this);
    }
    /**
     * Adds 1000 so onRewarded can tell a video from an interstitial; for example adDyID 5 stores
     * 1005.
     */
    public void ShowVideo(int adDyID,String adPosId)
    {
        _customVal = adDyID+1000;
        SDKAgent.showVideo(adPosId);
    }

    /**
     * hasVideo is called twice, once for the log and once for the result, so the two can differ if
     * availability changes in between.
     */
    public boolean HasVideo(String adPosId) {
        Debug.Log("有没有？" + SDKAgent.hasVideo(adPosId));
        return SDKAgent.hasVideo(adPosId);
    }
    
    public void ShowMore(String adPosId)
    {
        SDKAgent.showMore();
    }

    public boolean HasMore(String adPosId)
    {
        return SDKAgent.hasMore();
    }
    public void ShowNative(float centerX,float centerY,float scaleX,float scaleY,String adPosId){
        Debug.Log("打开原生广告");
        // scale relative to a 1920x1080 reference screen
        float scaleWidth = screenWidth /1920.0f;
        float scaleHeight = screenHeight /1080.0f;
        float width,height;
        // The smaller scale decides which axis fixes the 4:3 box. On a 2340x1080 screen scaleWidth
        // is 1.21875 and scaleHeight 1.0, so the else branch runs: centerY 300 gives height 300
        // and width 300/3*4 = 400. On exactly 1920x1080 both scales are 1.0 and the else branch
        // also runs.
        if(scaleWidth < scaleHeight){
            width = centerX * scaleWidth;
            height =  width / 4* 3;
        }else {
            height = centerY * scaleHeight;
            width =  height / 3* 4;
        }
        Debug.Log("###"+centerX+":"+centerY+":"+scaleWidth+":"+scaleHeight);
        float left,top;
        // screenWidth/2 is integer division before the float subtraction; continuing the 2340x1080
        // example, left = 1170 - 200 = 970 and top = 540 - 150 = 390, which centres the box.
        left = screenWidth/2 - width/2;	
        top = screenHeight/2 - height/2;
        Debug.Log("@#"+width+":"+height+":"+left+":"+top);
        // The casts truncate toward zero, so fractional sizes and offsets lose their fraction.
        SDKAgent.showNative(this, (int)width, (int)height, (int)left, (int)top, adPosId);
    }
    public boolean HasNative(String adPosId){
        return SDKAgent.hasNative(adPosId);
    }
    public void HideNative(){
        SDKAgent.hideNative(this);
        Debug.Log("关闭原生广告");
    }
    public boolean HasInterstitialGift(String adPosId){
        return SDKAgent.hasInterstitialGift(adPosId);
    }
    public boolean HasInterstitial(String adPosId){
        return SDKAgent.hasInterstitial(adPosId);
    }
    /**
     * Reports the exit dialog's outcome to Unity's ExitCallback: "1" when the player chooses to
     * exit, "0" otherwise.
     */
    public void ShowExit()
    {
        SDKAgent.showExit(this, new ExitListener() {
			
			@Override
			public void onNo() {
				 UnityPlayer.UnitySendMessage("Global", "ExitCallback", "0");
			}
			
			@Override
			public void onExit() {
                UnityPlayer.UnitySendMessage("Global", "ExitCallback", "1");
			}
		});
    }

    public void SetLevel(int level)
    {
        SDKAgent.setLevel(level);
    }

    public void TrackAdjustEvent(String eventName)
    {
        // eventName is used directly as the Adjust event token.
        Adjust.trackEvent(new AdjustEvent(eventName));
    }

    /**
     * Level start, finish and fail are reported to UMGameAgent keyed by levelName.
     */
    public void StartLevel(String levelName)
    {
        UMGameAgent.startLevel(levelName);
    }

    public void FinishLevel(String levelName)
    {
        UMGameAgent.finishLevel(levelName);
    }

    public void FailLevel(String levelName)
    {
        UMGameAgent.failLevel(levelName);
    }

    public boolean CheckCtrl(String hasInfo)
    {
        return SDKAgent.getCheckCtrl(hasInfo);
    }

    /**
     * Adds 2000 so onRewarded routes the reward to GiftPlayedCallback; adId 3 stores 2003 and
     * Unity later receives "3".
     */
    public void ShowGift(String adPosId,int adId)
    {
        _customVal = adId + 2000;
        SDKAgent.showInterstitialGift(adPosId);
    }


    /**
     * Stops PushNotification if any running service's class name equals PKG exactly; the loop ends
     * after the first match.
     */
    private void StopService()
    {
        android.util.Log.i(Debug.TAG, "Stop service");

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (!PKG.equals(runningServiceInfo.service.getClassName())) {
                continue;
            }
            Intent stopService = new Intent(this, PushNotification.class);
            stopService(stopService);
            break;
        }
    }

    /**
     * Notification texts handed to PushNotification by OpenService; they keep these defaults until
     * SetNotificationText replaces them, and new texts take effect at the next pause that actually
     * starts the service.
     */
    String mTitle = "测试";
    String mLeaveGameForLongTime = "Leval Game Long Time";
    String mLeaveGameForOneDay = "Leval Game One Day";

    public void SetNotificationText(String title, String leaveGameForLongTime, String leaveGameForOneDay)
    {
        mTitle = title;
        mLeaveGameForLongTime = leaveGameForLongTime;
        mLeaveGameForOneDay = leaveGameForOneDay;
    }

    /**
     * Looks through all running services, since Integer.MAX_VALUE sets no practical limit, and
     * starts PushNotification only if none has the class name PKG + ".PushNotification".
     */
    private void OpenService()
    {
        android.util.Log.i(Debug.TAG, "Open service");

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);

        boolean running = false;
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if ((PKG + ".PushNotification").equals(runningServiceInfo.service.getClassName())) {
                running = true;
                break;
            }
        }

        // When the service is found running, nothing is sent, so texts changed since it started do
        // not reach it.
        if (!running)
        {
            // Each text travels as an extra under the matching key defined in Debug.
            Intent push = new Intent(this, PushNotification.class);
            push.putExtra(Debug.TitleKey, mTitle);
            push.putExtra(Debug.LeaveGameForLongTimeKey, mLeaveGameForLongTime);
            push.putExtra(Debug.LeaveGameForOneDayKey, mLeaveGameForOneDay);
            push.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(push);
        }
    }
    /**
     * Static so it needs no instance; it posts to the UI thread of UnityPlayer.currentActivity
     * because a Toast must be shown from the main thread, which lets callers on other threads use
     * it.
     */
    public static void ShowToast(final String msg) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void ShowGoogleEvaluatePage(){
        String packName = this.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packName));
            this.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packName));
            this.startActivity(intent);
        }
    }
    /**
     * Records the product ID and starts the in-app purchase; the outcome arrives in
     * onPurchaseSuccess, onPurchaseFail or onPurchaseError.
     */
    public void launchPurchaseFlow(String goodsType) {
        sku = goodsType;
        googleBillingUtil.purchaseInApp(this,sku);
    }
    @Override
    public void onSetupSuccess() {
        Log.i(TAG, "onSetupSuccess ");

    }

    @Override
    public void onSetupFail(int responseCode) {
        Log.i(TAG, "onSetupFail responseCode= "+responseCode);
    }

    @Override
    public void onSetupError() {
        Log.i(TAG, "onSetupError ");
    }

    /**
     * Keeps the returned details in list and logs each one; a null or empty list is logged only by
     * its type.
     */
    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> details) {
        Log.i(TAG, "onQuerySuccess skuType= "+skuType);
        list = details;
        if (list!= null && !list.isEmpty()){
            for (SkuDetails p:list) {
                Log.i(TAG, "onQuerySuccess details: " +
                        "sku= "+p.getSku()
                        +"; type= "+p.getType()
                        +"; price= "+p.getPrice());
                Debug.Log("@@@@@@"+p.getSku());
            }
        }
    }

    @Override
    public void onQueryFail(int responseCode, String skuType, List<SkuDetails> details) {
        Log.i(TAG, "onQueryFail skuType= "+skuType+"; responseCode= "+responseCode);
    }

    @Override
    public void onQueryError() {
        Log.i(TAG, "onQueryError");
    }

    /**
     * Shows the success toast on the UI thread, then passes the purchases to verification; Unity
     * hears of the product only when onVerifyFinish runs.
     */
    @Override
    public void onPurchaseSuccess(int responseCode, List<Purchase> purchases) {
        Log.i(TAG, "onPurchaseSuccess responseCode: "+responseCode);

        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(MainActivity.this, "购买成功", Toast.LENGTH_LONG).show();
            }
        });
        //验证购买合法性
        verifyPurchaseUtil.verifyPurchase(responseCode,purchases);
    }

    /**
     * Failed results are also sent to verification before the toast; only response code 7 produces
     * a message to the player.
     */
    @Override
    public void onPurchaseFail(final int responseCode, List<Purchase> purchases) {
        Log.i(TAG, "onPurchaseFail responseCode: "+responseCode);
        //验证购买合法性
        verifyPurchaseUtil.verifyPurchase(responseCode,purchases);
        runOnUiThread(new Runnable() {
            public void run() {
                switch (responseCode){
                    case 7: // item already owned
                        Toast.makeText(MainActivity.this, "你已经购买了本商品，请消耗后再买", Toast.LENGTH_LONG).show();
                        break;
                }

            }
        });
    }

    @Override
    public void onPurchaseError() {
        Log.i(TAG, "onPurchaseError ");
    }

    /**
     * Only logs the unconsumed product IDs, one per line, or a not-found message when the list is
     * null or empty.
     */
    @Override
    public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> unConsumeOrders) {
        Log.i(TAG, "onQueryUnConsumeSuccess responseCode: "+responseCode);
        if(unConsumeOrders != null && !unConsumeOrders.isEmpty()){

            StringBuffer stringBuffer = new StringBuffer();
            for (GooglePurchase p:unConsumeOrders) {
                stringBuffer.append(p.getProductId()+"\n");
            }
            Log.i(TAG, "未消耗的产品数量：" + unConsumeOrders.size() + "\n" + stringBuffer.toString());
        }else{
            Log.i(TAG, "未查询到相关商品");
        }
    }

    @Override
    public void onQueryUnConsumeFail(int responseCode, String msg) {
        Log.i(TAG, "onQueryUnConsumeFail responseCode: "+responseCode+"; msg: "+msg);
    }

    @Override
    public void onPurchaseHistoryResponse(String skuType,int responseCode, List<Purchase> purchasesList) {
        Log.i(TAG, "onPurchaseHistoryResponse skuType: "+ skuType+"; responseCode= "+responseCode+"; purchasesList"+(purchasesList == null||purchasesList.isEmpty()?" is empty!":purchasesList.size()));
    }

    @Override
    public void onConsumeSuccess(String purchaseToken) {
        Log.i(TAG, "onConsumeSuccess purchaseToken: "+purchaseToken);
    }

    @Override
    public void onConsumeFail(int responseCode, String purchaseToken) {
        Log.i(TAG, "onConsumeFail purchaseToken: "+purchaseToken+"; responseCode= "+responseCode);
    }


    /**
     * Sends the verified product ID to Unity's ShopCallBack from the UI thread, after the toast;
     * this is the only place a purchase is reported to Unity.
     */
    @Override
    public void onVerifyFinish(GooglePurchase order) {
        Log.i(TAG, "onVerifyFinish 订单号："+order.getOrderId());
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(MainActivity.this, "onVerifyFinish 订单号："+order.getOrderId(), Toast.LENGTH_LONG).show();
                UnityPlayer.UnitySendMessage("Global", "ShopCallBack", order.getProductId());
            }
        });
    }

    /**
     * Shows the error with its order ID and code; Unity receives no callback for a failed
     * verification.
     */
    @Override
    public void onVerifyError(int responseCode,GooglePurchase order) {
        Log.i(TAG, "onVerifyError 订单号："+order.getOrderId()+"; responseCode: "+responseCode);
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(MainActivity.this, "onVerifyError 订单号："+order.getOrderId()+"; responseCode: "+responseCode, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * 执行单次震动
     * @param milliseconds 震动时间
     * @param amplitude 震动强度 1到255，代表震动从非常弱到非常强
     */
    public void VibrateOneShot (long milliseconds,int amplitude){
        // Before Android 8.0 the plain duration call is used and amplitude has no effect; from 8.0
        // createOneShot applies it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            vibrator.vibrate(milliseconds);
        }else{
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds,amplitude);
            vibrator.vibrate(vibrationEffect);
        }
    }

    /**
     * 执行一次可控震动（暂停，震动，暂停，震动这种格式）
     * @param pattern 是震动和暂停交替的震动数组
     * @param repeat 表示从pattern的第几个索引开始重复播放，-1则不进行重复播放。
     */
    public void VibrateMultiply(long[] pattern,int repeat){
        // Before Android 8.0 the pattern goes to the older vibrate overload; from 8.0 it becomes a
        // waveform effect with the same repeat index.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            vibrator.vibrate(pattern, repeat);
        }else{
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, repeat);
            vibrator.vibrate(vibrationEffect);
        }
    }

    /**
     * 关闭振动器
     */
    public void CloseVibrate(){
        // Stops any vibration in progress, including a waveform that keeps repeating because
        // repeat was not -1.
        vibrator.cancel();
    }

    /**
     * Returns the Base64 SHA-1 of the last signing certificate, or an empty string if the lookup
     * throws. Base64 DEFAULT adds a trailing newline.
     */
    public static String GetKeyHash(Activity activity){
        // Stays empty if getPackageInfo or the digest lookup throws before any signature is
        // hashed; if a later signature throws, the hash already stored is returned.
        String hash = "";
        try {

            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);

            // keeps the hash of the last signature that yields a non-empty one
            for (Signature signature : info.signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                String current = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                if (!current.isEmpty()) {

                    Log.v("VANTV", "Keyhash: " + current);
                    hash = current;
                }
            }

        }catch (Exception e) {
            Log.e("VANTV", "Get KeyHash Error: ", e);
        }

        return hash;
    }

}
