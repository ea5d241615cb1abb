/*
 * Wraps a Play Billing client for a single one-time product: it builds and connects the client on
 * construction, queries owned in-app purchases and records a purchase in PrefsStore.
 * handlePurchases looks for a purchased entry of that product. An acknowledged entry sets the
 * user_app_purchase flag and posts a MoreRunnable for the fragment held in activityHolder. An
 * unacknowledged entry is acknowledged first, and ProductDetailsListener repeats those steps once
 * that succeeds. Purchases arrive both through onPurchasesUpdated and through queryPurchases,
 * whose results go to BindingWrapper.
 */
package app.ads

import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.testing.iphonewallpaper.fragments.MoreFragment
import app.header.HeaderBinding
import app.ui2.MoreRunnable
import app.util2.NetworkChecker
import app.util2.PrefsStore
import app.wallpaper.AppDispatcher
import app.adapters.CallbackAdapter
import div.binding.BindingWrapper

class BillingManager(
    context: Context,
    val internetController: NetworkChecker,
    val myPref: PrefsStore
) : PurchasesUpdatedListener {
    var isDisabled = false
    var billingClient: BillingClient? = null
    var dialogHolder: AppDispatcher? = null
    var activityHolder: HeaderBinding? = null

    init {
        try {
            // Play Billing requires pending purchases to be enabled before build; this instance is
            // registered as the purchase listener.
            billingClient ?: run {
                val builder = BillingClient.newBuilder(context)
                builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                builder.setListener(this)
                billingClient = builder.build()
            }
            startConnection()
        } catch (ignore: Exception) {
        }
    }

    fun startConnection() {
        try {
            // Connects only when the client is not already ready; if the client was never built,
            // the !! throws and the catch turns the call into a no-op.
            if (!isDisabled && !billingClient!!.isReady) {
                billingClient?.startConnection(CallbackAdapter(this))
            }
        } catch (ignore: Exception) {}
    }

    fun queryPurchases() {
        if (internetController.isOnline()) {
            billingClient?.let { client ->
                try {
                    client.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                        BindingWrapper(this, 11)
                    )
                } catch (e: Exception) { }
            }
        }
    }

    /**
     * Returns true at the first purchased entry of the product, whether or not it was already
     * acknowledged; null, empty or unrelated lists return false.
     */
    fun handlePurchases(purchases: List<Purchase>?): Boolean {
        if (purchases?.isNotEmpty() == true) {
            purchases.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && 
                    purchase.products.contains("com.iphone.wallpapers.wallpapers")) {
                    
                    // Only an acknowledged purchase is flagged here; any other purchase is flagged
                    // after ProductDetailsListener sees a successful acknowledgement.
                    if (purchase.isAcknowledged) {
                        myPref.editor
                            .putBoolean("user_app_purchase", true)
                            .apply()
                            
                        activityHolder?.let { holder ->
                            val dialog = holder.target as MoreFragment
                            // requireActivity throws if the fragment is no longer attached.
                            dialog.requireActivity().runOnUiThread(
                                MoreRunnable(dialog, 1)
                            )
                        }
                    } else {
                        try {
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                            billingClient?.acknowledgePurchase(acknowledgePurchaseParams, ProductDetailsListener(this))
                        } catch (ignore: Exception) {}
                    }
                    return true
                }
            }
        }
        return false
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Code 0 is OK; purchase updates with any other code are ignored.
        if (billingResult.responseCode == 0) {
            handlePurchases(purchases)
        }
    }
}
