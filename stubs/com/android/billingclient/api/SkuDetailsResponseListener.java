/*
 * Stand-in for the Play Billing Library (the billing service is not rebuilt here): told the products described.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
