/*
 * Stand-in for the Play Billing Library (the billing service is not rebuilt here): the client. It connects at once;
 * every answer comes later on the main thread, from PlayStore.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Ready at once, even before the setup callback runs, unlike the Play Billing Library,
        // where isReady turns true only once the connection is set up.
        ready = true;
        later(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = PlayStore.details(params.skus, params.type);
        later(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /**
     * No purchase screen opens: PlayStore settles the buy at once by its paying flag, whereas in
     * the library the user decides in Google Play's screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        BillingResult result = PlayStore.buy(activity.getPackageName(), params.skuDetails, bought);
        later(() -> purchasesUpdatedListener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> owned = PlayStore.owned(skuType);
        later(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> history = PlayStore.history(skuType);
        later(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), history));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = PlayStore.consume(params.purchaseToken);
        later(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = PlayStore.acknowledge(params.purchaseToken);
        later(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
