/*
 * Stand-in for the Play Billing Library (the billing service is not rebuilt here): told how an acknowledgement
 * ended.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
