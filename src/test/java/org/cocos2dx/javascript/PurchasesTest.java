/*
 * Tests run SysManager's billing calls against PlayStore, the in-memory store behind the billing
 * stubs. Each test lists its own products and turns paying on or off, then calls SysManager. It
 * then lets posted work run with App.idle or App.idleFor and checks the emitted events and the
 * dogz.log lines. start does not clear PlayStore's static product and purchase lists, so each test
 * buys under its own SKU names (gems, hints, skin, vip_month and so on) to keep earlier purchases
 * out of its counts.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Prices, buying, subscriptions and purchase history, as the scripts call them. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @Before
    public void start() {
        App.start();
        // PlayStore.setPaying(false) makes unpaid the default: a test buys only after it sets
        // paying to true itself.
        PlayStore.setPaying(false);
    }

    private static int granted(String sku) {
        // Counts the purchase_success events naming this SKU, so a repeated grant shows as more
        // than 1.
        return Collections.frequency(App.emitted(), App.emit("purchase_success", sku));
    }

    @Test
    public void pricesOfListedProductsReachTheScripts() {
        PlayStore.listProduct("coins_small", "$0.99", BillingClient.SkuType.INAPP);
        PlayStore.listProduct("coins_big", "$4.99", BillingClient.SkuType.INAPP);

        // "unknown" is not listed, so it is left out; the rest come back as sku|price joined by
        // ";", in the order asked.
        SysManager.queryLocalCurrency("coins_small;coins_big;unknown");
        // The prices only arrive in a callback posted for later, so the flag is still 0 until idle
        // runs it.
        assertEquals(0, SysManager.isLocalCurrencyReady());
        App.idle();

        assertEquals(1, SysManager.isLocalCurrencyReady());
        assertEquals("coins_small|$0.99;coins_big|$4.99", SysManager.getLocalCurrency());
        assertEquals(Collections.singletonList(App.emit("local_currency_fecthed")), App.emitted());
    }

    @Test
    public void emptySkuListGivesNoPrices() {
        SysManager.queryLocalCurrency("");
        App.idle();

        // An empty list still completes: ready turns 1 and the prices are "".
        assertEquals(1, SysManager.isLocalCurrencyReady());
        assertEquals("", SysManager.getLocalCurrency());
    }

    @Test
    public void paidPurchaseIsGrantedAcknowledgedThenConsumed() {
        PlayStore.listProduct("gems", "$1.99", BillingClient.SkuType.INAPP);
        PlayStore.setPaying(true);

        SysManager.startPay("gems");
        App.idle();
        assertEquals(1, granted("gems"));
        assertTrue(App.logs("dogz.log").contains("Acknowledge purchase success"));
        // One idle runs the grant and the acknowledgement but not the consume, which only shows up
        // after the 2000 ms wait below.
        assertFalse(App.logs("dogz.log").contains("onConsumeResponse,code=BillingResponseCode.OK"));

        App.idleFor(2000);
        assertTrue(App.logs("dogz.log").contains("onConsumeResponse,code=BillingResponseCode.OK"));

        // The next purchase tries the consumed one again: the store no longer owns it, so no new grant.
        PlayStore.listProduct("hints", "$0.49", BillingClient.SkuType.INAPP);
        SysManager.startPay("hints");
        App.idleFor(2000);
        assertEquals(1, granted("gems"));
        assertEquals(1, granted("hints"));
        // "Item not owned" is the message PlayStore gives when a consumed token is consumed again.
        assertTrue(App.logs("dogz.log").contains("onConsumeResponse=getDebugMessage==Item not owned"));
    }

    @Test
    public void unpaidPurchaseGrantsNothing() {
        PlayStore.listProduct("skin", "$2.99", BillingClient.SkuType.INAPP);

        SysManager.startPay("skin");
        App.idleFor(2000);

        assertEquals(0, granted("skin"));
        // USER_CANCELED is what PlayStore gives for a buy while paying is off.
        assertTrue(App.logs("dogz.log").contains("error code=" + BillingClient.BillingResponseCode.USER_CANCELED));
    }

    @Test
    public void subscriptionsOwnedReachTheScripts() {
        PlayStore.listProduct("vip_month", "$5.99", BillingClient.SkuType.SUBS);
        PlayStore.setPaying(true);

        SysManager.startSubPay("vip_month");
        App.idleFor(2000);
        SysManager.querySubResult();
        App.idle();

        assertTrue(App.emitted().contains(App.emit("get_subs_result", "vip_month")));
    }

    @Test
    public void subscriptionAlreadyOwnedIsNotBoughtAgain() {
        PlayStore.listProduct("vip_year", "$49.99", BillingClient.SkuType.SUBS);
        PlayStore.setPaying(true);
        SysManager.startSubPay("vip_year");
        App.idleFor(2000);

        // Buying an owned subscription again gets ITEM_ALREADY_OWNED from PlayStore, so it is
        // granted once.
        SysManager.startSubPay("vip_year");
        App.idleFor(2000);
        SysManager.querySubResult();
        App.idle();

        assertEquals(1, granted("vip_year"));
        assertTrue(App.logs("dogz.log").contains("Item is already owned"));
        String subs = App.emitted().get(App.emitted().size() - 1);
        // With limit -1, split keeps trailing empty pieces, so pieces minus one counts occurrences
        // even at the end: one "vip_year" gives 2 pieces.
        assertEquals(1, subs.split("vip_year", -1).length - 1);
    }

    @Test
    public void purchaseHistoryListsTheSkusBought() {
        PlayStore.listProduct("no_ads", "$3.99", BillingClient.SkuType.INAPP);
        PlayStore.setPaying(true);
        SysManager.startPay("no_ads");
        App.idleFor(2000);

        SysManager.queryPurchaseHistory();
        App.idle();

        assertTrue(App.emitted().contains(App.emit("fetched_purchase_history")));
        // The history keeps purchases after they are consumed, so the bought SKU is still listed.
        assertTrue(SysManager.getPurchaseHistory().contains("no_ads"));
    }
}
