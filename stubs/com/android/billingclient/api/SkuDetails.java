/*
 * Stand-in for the Play Billing Library (the billing service is not rebuilt here): a listed product.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    final String type;

    SkuDetails(String sku, String price, String type) {
        this.sku = sku;
        this.price = price;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
