/*
 * Routes ad-closed and purchase-query callbacks to one untyped holder object, with the integer
 * kind deciding how holder is cast and what happens. When an ad closes, kind 7 moves MainActivity
 * to the category screen and first tab; any other kind makes SplashActivity open MainActivity once
 * and finish. As a purchases listener, holder must be a BillingManager: a failed query, or
 * purchases it does not accept, clears the stored purchase flag, refreshes MoreFragment and may
 * request product details.
 */
package div.binding

import android.content.Intent
import android.widget.LinearLayout
import androidx.navigation.Navigation
import app.ads.AdClosedListener
import app.ads.BillingManager
import app.ads.ProductDetailsListener
import app.ui2.MoreRunnable
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.testing.iphonewallpaper.MainActivity
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.SplashActivity
import com.testing.iphonewallpaper.fragments.MoreFragment

class BindingWrapper : AdClosedListener, PurchasesResponseListener {
    /**
     * Fixed at construction; selects the branch and the cast used in each callback.
     */
    @JvmField
    val kind: Int

    /**
     * Must match kind: MainActivity for kind 7, SplashActivity for other kinds in onAdClosed,
     * BillingManager for purchase responses; any other type throws ClassCastException.
     */
    @JvmField
    var holder: Any? = null

    constructor(holder: Any?, kind: Int) {
        this.kind = kind
        this.holder = holder
    }

    /** Kind 12: the bottom-bar include's root. */
    val layout: LinearLayout get() = holder as LinearLayout

    override fun onAdClosed() {
        when (kind) {
            7 -> {
                val mainActivity = holder as MainActivity
                Navigation.findNavController(mainActivity, R.id.navHostFragment).navigate(R.id.categoryFragment, null)
                mainActivity.selectTab(0)
            }
            else -> {
                val splashActivity = holder as SplashActivity
                // The flag makes repeated ad-close callbacks start MainActivity and finish only
                // once.
                if (!splashActivity.isInProgress) {
                    splashActivity.isInProgress = true
                    splashActivity.startActivity(Intent(splashActivity, MainActivity::class.java))
                    splashActivity.finish()
                }
            }
        }
    }

    override fun onQueryPurchasesResponse(billingResponse: BillingResult, purchases: List<Purchase>) {
        val code = billingResponse.responseCode
        val purchaseManager = holder as BillingManager
        // Code 0 is the billing library's OK; the branch runs on any other code, or on OK when
        // handlePurchases returns false. Otherwise nothing happens.
        if (code != 0 || !purchaseManager.handlePurchases(purchases)) {
            purchaseManager.myPref.editor.putBoolean("user_app_purchase", false).apply()
            val callback = purchaseManager.activityHolder
            if (callback != null) {
                val fragment = callback.target as MoreFragment
                // Posts the refresh to the fragment activity's UI thread.
                fragment.requireActivity().runOnUiThread(MoreRunnable(fragment, 0))
            }
            // The product query runs only while dialogHolder is set and the client is ready.
            if (purchaseManager.dialogHolder != null && purchaseManager.billingClient!!.isReady) {
                val client = purchaseManager.billingClient
                if (client != null) {
                    try {
                        val products = ArrayList<QueryProductDetailsParams.Product>()
                        val product = QueryProductDetailsParams.Product.newBuilder()
                        product.setProductId("com.iphone.wallpapers.wallpapers")
                        product.setProductType("inapp")
                        products.add(product.build())
                        val queryBuilder = QueryProductDetailsParams.newBuilder()
                        queryBuilder.setProductList(products)
                        // Results go to a ProductDetailsListener bound to the same manager.
                        client.queryProductDetailsAsync(queryBuilder.build(), ProductDetailsListener(purchaseManager))
                        return
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
