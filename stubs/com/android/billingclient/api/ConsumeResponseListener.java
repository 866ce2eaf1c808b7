/*
 * Stand-in for the Play Billing Library (the billing service is not rebuilt here): told how a consume ended.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
