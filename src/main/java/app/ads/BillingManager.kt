package app.ads

import android.content.Context
import com.android.billingclient.api.Purchase
import com.testing.iphonewallpaper.fragments.MoreFragment
import app.binding.HeaderBinding
import app.ui2.MoreRunnable
import app.util2.NetworkChecker
import app.util2.PrefsStore
import app.wallpaper.AppDispatcher
import app.adapters.CallbackAdapter
import div.binding.BindingWrapper
import view.bind.BindingHelper

class BillingManager(
    context: Context,
    val internetController: NetworkChecker,
    val myPref: PrefsStore
) : G1.o_2 {
    var isDisabled = false
    var billingClient: G1.d_2? = null
    var dialogHolder: AppDispatcher? = null
    var activityHolder: HeaderBinding? = null

    init {
        try {
            billingClient ?: run {
                val builder = G1.b_2(context)
                builder.a = BindingHelper(19)
                builder.b = this
                billingClient = builder.a()
            }
            startConnection()
        } catch (ignore: Exception) {
        }
    }

    fun startConnection() {
        try {
            if (!isDisabled && !billingClient!!.b()) {
                billingClient?.g(CallbackAdapter(this))
            }
        } catch (ignore: Exception) {}
    }

    fun queryPurchases() {
        if (internetController.isOnline()) {
            billingClient?.let { client ->
                try {
                    client.d(
                        G1.r_2(
                            E6.a_2().apply {
                                b = "inapp"
                            }
                        ),
                        BindingWrapper(this, 11)
                    )
                } catch (e: Exception) { }
            }
        }
    }

    fun handlePurchases(purchases: List<Purchase>?): Boolean {
        if (purchases?.isNotEmpty() == true) {
            purchases.forEach { purchase ->
                if (purchase.c.optInt("purchaseState", 1) != 4 && 
                    purchase.a().contains("com.iphone.wallpapers.wallpapers")) {
                    
                    if (purchase.c.optBoolean("acknowledged", true)) {
                        myPref.editor
                            .putBoolean("user_app_purchase", true)
                            .apply()
                            
                        activityHolder?.let { holder ->
                            val dialog = holder.target as MoreFragment
                            dialog.f().runOnUiThread(
                                MoreRunnable(dialog, 1)
                            )
                        }
                    } else {
                        try {
                            val purchaseToken = purchase.c.optString("token", 
                                    purchase.c.optString("purchaseToken"))
                                    
                            if (purchaseToken == null) {
                                throw IllegalArgumentException("Purchase token must be set")
                            }
                            
                            val acknowledgePurchaseParams = G1.a_2(0)
                            acknowledgePurchaseParams.b = purchaseToken
                            billingClient?.e(acknowledgePurchaseParams, ProductDetailsListener(this))
                        } catch (ignore: Exception) {}
                    }
                    return true
                }
            }
        }
        return false
    }

    override fun onPurchasesUpdated(billingResult: G1.j, purchases: List<Purchase>?) {
        if (billingResult.a == 0) {
            handlePurchases(purchases)
        }
    }
}
