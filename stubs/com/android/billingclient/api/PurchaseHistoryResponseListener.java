/*
 * Stand-in for the Play Billing Library (the billing service is not rebuilt here): told the purchase history.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
