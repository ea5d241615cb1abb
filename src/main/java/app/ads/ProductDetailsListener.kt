package app.ads

import app.ui2.MoreRunnable
import com.testing.iphonewallpaper.fragments.MoreFragment

class ProductDetailsListener(val billingManager: BillingManager) : G1.m_2 {
    override fun onProductDetailsResponse(billingResult: G1.j, productDetailsList: List<G1.l_2>?) {
        try {
            if (billingResult.a == 0 && productDetailsList?.isNotEmpty() == true) {
                // Find the default inapp product
                val productDetails = (productDetailsList as ArrayList<G1.l_2>).find {
                    it.c == "com.iphone.wallpapers.wallpapers"
                }
                
                billingManager.dialogHolder?.let { holder ->
                    val dialog = holder.data as MoreFragment
                    dialog.f().runOnUiThread(
                        DelayedAction(1, dialog, productDetails)
                    )
                }
            }
        } catch (ignore: Exception) {}
    }

    fun onAcknowledgeResponse(billingResult: G1.j) {
        if (billingResult.a == 0) {
            billingManager.apply {
                myPref.editor
                    .putBoolean("user_app_purchase", true)
                    .apply()
                    
                activityHolder?.let { holder ->
                    val dialog = holder.target as MoreFragment
                    dialog.f().runOnUiThread(
                        MoreRunnable(dialog, 1)
                    )
                }
            }
        }
    }
}
