/*
 * Stand-in for the Play Billing Library (the billing service is not rebuilt here): the store behind it, in
 * memory for this process. It knows no product until a test's own call lists one, and it
 * answers unpaid (a billing flow ends USER_CANCELED) until a test's own call sets it to pay. A
 * paid in-app product stays owned until consumed; a subscription stays owned; the history keeps
 * every purchase made.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayStore {
    private static final Map<String, SkuDetails> PRODUCTS = new LinkedHashMap<>();
    private static final List<Bought> PURCHASES = new ArrayList<>();
    private static boolean paying = false;

    private PlayStore() {
    }

    public static synchronized void listProduct(String sku, String price, String type) {
        PRODUCTS.put(sku, new SkuDetails(sku, price, type));
    }

    public static synchronized void setPaying(boolean pay) {
        paying = pay;
    }

    static synchronized List<SkuDetails> details(List<String> skus, String type) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            SkuDetails details = PRODUCTS.get(sku);
            if (details != null && details.type.equals(type)) {
                found.add(details);
            }
        }
        return found;
    }

    /**
     * A paid buy is always PURCHASED at once, while Google Play can also leave a purchase PENDING.
     */
    static synchronized BillingResult buy(String packageName, SkuDetails product, List<Purchase> bought) {
        if (!paying) {
            return new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, "User canceled");
        }
        for (Bought purchase : PURCHASES) {
            if (purchase.sku.equals(product.getSku()) && !purchase.consumed) {
                return new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
            }
        }
        Bought purchase = new Bought(packageName, product);
        PURCHASES.add(purchase);
        bought.add(new Purchase(purchase.json()));
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> owned = new ArrayList<>();
        for (Bought purchase : PURCHASES) {
            if (purchase.type.equals(type) && !purchase.consumed) {
                owned.add(new Purchase(purchase.json()));
            }
        }
        return owned;
    }

    static synchronized List<PurchaseHistoryRecord> history(String type) {
        List<PurchaseHistoryRecord> history = new ArrayList<>();
        for (Bought purchase : PURCHASES) {
            if (purchase.type.equals(type)) {
                history.add(new PurchaseHistoryRecord(purchase.json().toString(), ""));
            }
        }
        return history;
    }

    static synchronized BillingResult consume(String purchaseToken) {
        Bought purchase = find(purchaseToken);
        if (purchase == null || purchase.consumed || !purchase.type.equals(BillingClient.SkuType.INAPP)) {
            return new BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        }
        purchase.consumed = true;
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    /**
     * Nothing here refunds a purchase left unacknowledged, as Google Play does after three days.
     */
    static synchronized BillingResult acknowledge(String purchaseToken) {
        Bought purchase = find(purchaseToken);
        if (purchase == null || purchase.consumed) {
            return new BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        }
        purchase.acknowledged = true;
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    private static Bought find(String purchaseToken) {
        for (Bought purchase : PURCHASES) {
            if (purchase.token.equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static final class Bought {
        final String packageName;
        final String sku;
        final String type;
        final String token = UUID.randomUUID().toString();
        boolean acknowledged;
        boolean consumed;

        Bought(String packageName, SkuDetails product) {
            this.packageName = packageName;
            this.sku = product.getSku();
            this.type = product.type;
        }

        JSONObject json() {
            try {
                return new JSONObject()
                        .put("packageName", packageName)
                        .put("productIds", new JSONArray().put(sku))
                        .put("purchaseToken", token)
                        .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                        .put("acknowledged", acknowledged);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
