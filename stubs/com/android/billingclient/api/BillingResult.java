// Stand-in for Google Play Billing (com.android.billingclient:billing 7.x), which needs the Play Store:
// public API names only, and only the members the app calls.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
