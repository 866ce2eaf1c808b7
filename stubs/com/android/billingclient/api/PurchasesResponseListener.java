/*
 * Stand-in for the Play Billing Library (the billing service is not rebuilt here): told the purchases owned.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
