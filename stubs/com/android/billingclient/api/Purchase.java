// Stand-in for Google Play Billing (com.android.billingclient:billing 7.x), which needs the Play Store:
// public API names only, and only the members the app calls.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A purchase of one product; only a test's BillingClient.recordPurchaseForTest makes one. */
public final class Purchase {
    private final String productId;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {}
    }
}
