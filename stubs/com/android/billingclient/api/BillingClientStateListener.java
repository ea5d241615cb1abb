// Stand-in for Google Play Billing (com.android.billingclient:billing 7.x), which needs the Play Store:
// public API names only, and only the members the app calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
