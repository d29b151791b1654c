// Part of the billing stand-in (no verification server is rebuilt): it accepts only purchases
// that the billing stand-in itself issued, and refuses every other one.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class VerifyPurchaseUtil {

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase order);
        void onVerifyError(int responseCode, GooglePurchase order);
    }

    /** The answer for a purchase that no store issued. */
    public static final int NOT_ISSUED = -1;

    private static final VerifyPurchaseUtil instance = new VerifyPurchaseUtil();
    private OnVerifyPurchaseListener listener;

    public static VerifyPurchaseUtil getInstance() {
        return instance;
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int times) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    public void verifyPurchase(int responseCode, List<Purchase> purchases) {
        Log.i("VerifyPurchaseUtil", "response " + responseCode + ", purchases: " + (purchases == null ? 0 : purchases.size()));
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (GoogleBillingUtil.issuedTokens.contains(purchase.getPurchaseToken())) {
                listener.onVerifyFinish(new GooglePurchase(purchase));
            } else {
                listener.onVerifyError(NOT_ISSUED, new GooglePurchase(purchase));
            }
        }
    }
}
