// Stand-in for the publisher's Google Play billing helper (no billing service is rebuilt). It
// answers unpaid: a purchase fails with BILLING_UNAVAILABLE unless a test's own call to
// setSellingForTest(true) makes it sell; then it issues a real Purchase built from JSON.
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class GoogleBillingUtil {

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();
        void onSetupFail(int responseCode);
        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> details);
        void onQueryFail(int responseCode, String skuType, List<SkuDetails> details);
        void onQueryError();
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(int responseCode, List<Purchase> purchases);
        void onPurchaseFail(int responseCode, List<Purchase> purchases);
        void onPurchaseError();
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);
        void onConsumeFail(int responseCode, String purchaseToken);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> unConsumeOrders);
        void onQueryUnConsumeFail(int responseCode, String msg);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList);
    }

    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    private static boolean selling;
    static final Set<String> issuedTokens = Collections.synchronizedSet(new HashSet<String>());

    private String[] inAppSKUS = {};
    private String[] subsSKUS = {};
    private boolean autoConsume;
    private final List<Purchase> owned = new ArrayList<>();
    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;
    private OnPurchaseFinishedListener purchaseListener;
    private OnConsumeFinishedListener consumeListener;
    private OnQueryUnConsumeOrderListener unConsumeListener;
    private OnQueryHistoryQurchaseListener historyListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    /** For tests only: lets the stand-in sell, as a store with a paying user would. */
    public static void setSellingForTest(boolean sell) {
        selling = sell;
    }

    public GoogleBillingUtil setDebugAble(boolean debug) {
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        inAppSKUS = skus;
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        subsSKUS = skus;
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean auto) {
        autoConsume = auto;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        setupListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        queryListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        consumeListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        unConsumeListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        historyListener = listener;
        return this;
    }

    /** Connects, then reports the product queries, the unconsumed orders and the history. */
    public GoogleBillingUtil build(Activity activity) {
        setupListener.onSetupSuccess();
        query(BillingClient.SkuType.INAPP, inAppSKUS);
        query(BillingClient.SkuType.SUBS, subsSKUS);
        List<GooglePurchase> unconsumed = new ArrayList<>();
        for (Purchase purchase : owned) {
            unconsumed.add(new GooglePurchase(purchase));
        }
        unConsumeListener.onQueryUnConsumeSuccess(BillingClient.BillingResponseCode.OK, unconsumed);
        historyListener.onPurchaseHistoryResponse(BillingClient.SkuType.INAPP, BillingClient.BillingResponseCode.OK, new ArrayList<>(owned));
        return this;
    }

    private void query(String skuType, String[] skus) {
        try {
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : skus) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", skuType).toString()));
            }
            queryListener.onQuerySuccess(skuType, details);
        } catch (JSONException e) {
            queryListener.onQueryError();
        }
    }

    public void purchaseInApp(Activity activity, String sku) {
        if (!Arrays.asList(inAppSKUS).contains(sku)) {
            purchaseListener.onPurchaseFail(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, null);
            return;
        }
        if (!selling) {
            purchaseListener.onPurchaseFail(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, null);
            return;
        }
        for (Purchase purchase : owned) {
            if (purchase.getSkus().contains(sku)) {
                purchaseListener.onPurchaseFail(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, null);
                return;
            }
        }
        Purchase purchase;
        try {
            String token = UUID.randomUUID().toString();
            purchase = new Purchase(new JSONObject()
                    .put("orderId", "GPA." + token.substring(0, 18))
                    .put("packageName", activity.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .toString(), "");
            issuedTokens.add(token);
        } catch (JSONException e) {
            purchaseListener.onPurchaseError();
            return;
        }
        owned.add(purchase);
        purchaseListener.onPurchaseSuccess(BillingClient.BillingResponseCode.OK, Collections.singletonList(purchase));
        if (autoConsume) {
            owned.remove(purchase);
            consumeListener.onConsumeSuccess(purchase.getPurchaseToken());
        }
    }
}
