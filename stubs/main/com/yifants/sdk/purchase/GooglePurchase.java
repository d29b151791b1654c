// Part of the billing stand-in (no billing service is rebuilt): an order as the verifier reports it.
package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

public class GooglePurchase {

    private final String orderId;
    private final String productId;

    public GooglePurchase(Purchase purchase) {
        orderId = purchase.getOrderId();
        productId = purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
