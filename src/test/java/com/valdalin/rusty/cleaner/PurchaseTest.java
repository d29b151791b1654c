/*
 * Runs MainActivity's Google Play billing path against a billing utility whose test switch decides
 * whether items are on sale. It checks that Unity's ShopCallBack is sent only for a paid, verified
 * purchase.
 */
package com.valdalin.rusty.cleaner;

import static com.valdalin.rusty.cleaner.AppTest.logged;
import static org.junit.Assert.*;

import android.os.*;
import com.android.billingclient.api.*;
import com.yifants.sdk.purchase.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    static final String GEM = "g7_asbb011909001.gem.499";
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void unpaidPurchaseFailsAndGrantsNothing() {
        GoogleBillingUtil.setSellingForTest(false);
        activity.launchPurchaseFlow(GEM);
        // 3 is the billing library's BILLING_UNAVAILABLE code.
        assertTrue(logged("YiFans_TestActivity").contains("onPurchaseFail responseCode: 3"));
        assertTrue(logged("Unity").isEmpty());
    }

    @Test
    public void soldPurchaseIsVerifiedGrantedAndConsumed() {
        GoogleBillingUtil.setSellingForTest(true);
        activity.launchPurchaseFlow(GEM);
        // Verification, grant and consume finish on the main looper.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("UnitySendMessage Global.ShopCallBack(\"" + GEM + "\")"), logged("Unity"));
        assertTrue(logged("YiFans_TestActivity").stream().anyMatch(m -> m.startsWith("onConsumeSuccess")));
    }

    @Test
    public void ownedItemIsRefusedWithCode7Toast() {
        GoogleBillingUtil.setSellingForTest(true);
        // Without auto-consume the first purchase stays owned, so the second is refused with
        // ITEM_ALREADY_OWNED (7) and the expected toast.
        GoogleBillingUtil.getInstance().setAutoConsumeAsync(false);
        activity.launchPurchaseFlow("g7_asbb011909001.gold.499");
        activity.launchPurchaseFlow("g7_asbb011909001.gold.499");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你已经购买了本商品，请消耗后再买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseNotIssuedByStoreIsRefused() throws Exception {
        // The empty second argument is the signature, so the purchase does not verify;
        // verifyPurchase reports the order id in an error toast and grants nothing.
        Purchase forged = new Purchase("{\"orderId\":\"GPA.forged\",\"productId\":\"" + GEM + "\",\"purchaseToken\":\"t\"}", "");
        VerifyPurchaseUtil.getInstance().verifyPurchase(0, Collections.singletonList(forged));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onVerifyError 订单号：GPA.forged"));
        assertTrue(logged("Unity").isEmpty());
    }
}
