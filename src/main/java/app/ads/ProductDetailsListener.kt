/*
 * Receives two kinds of Play Billing results for BillingManager. Product details go to the
 * MoreFragment held in dialogHolder. A successful purchase acknowledgement sets the
 * user_app_purchase flag and posts a MoreRunnable for the fragment held in activityHolder.
 */
package app.ads

import app.ui2.MoreRunnable
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.testing.iphonewallpaper.fragments.MoreFragment

class ProductDetailsListener(val billingManager: BillingManager) : ProductDetailsResponseListener,
    AcknowledgePurchaseResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>?) {
        try {
            // Code 0 is OK; a null or empty list leaves the fragment untouched.
            if (billingResult.responseCode == 0 && productDetailsList?.isNotEmpty() == true) {
                // Find the default inapp product
                val productDetails = productDetailsList!!.find {
                    it.productId == "com.iphone.wallpapers.wallpapers"
                }
                
                // find yields null when the product is not in the list, and that null is still
                // assigned to billingHelper.
                billingManager.dialogHolder?.let { holder ->
                    val dialog = holder.data as MoreFragment
                    // requireActivity throws if the fragment is detached, and the catch absorbs
                    // it.
                    dialog.requireActivity().runOnUiThread {
                        dialog.billingHelper = productDetails
                    }
                }
            }
        } catch (ignore: Exception) {}
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // A failed acknowledgement leaves the purchase flag unset.
        if (billingResult.responseCode == 0) {
            billingManager.apply {
                myPref.editor
                    .putBoolean("user_app_purchase", true)
                    .apply()
                    
                activityHolder?.let { holder ->
                    val dialog = holder.target as MoreFragment
                    dialog.requireActivity().runOnUiThread(
                        MoreRunnable(dialog, 1)
                    )
                }
            }
        }
    }
}
