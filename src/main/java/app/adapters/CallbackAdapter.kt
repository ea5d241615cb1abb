/*
 * Forwards ad-closed and billing-connection callbacks to target, which must be a MainActivity for
 * ad closure and a BillingManager for billing events.
 */
package app.adapters

import androidx.navigation.Navigation
import app.ads.AdClosedListener
import app.ads.BillingManager
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.testing.iphonewallpaper.MainActivity
import com.testing.iphonewallpaper.R

class CallbackAdapter : AdClosedListener, BillingClientStateListener {
    @JvmField
    var target: Any? = null

    constructor(target: Any?) { this.target = target }

    override fun onAdClosed() {
        val activity = target as MainActivity
        // Navigation to the ringtone destination happens first, then tab index 1 is selected.
        Navigation.findNavController(activity, R.id.navHostFragment).navigate(R.id.ringtoneFragment, null)
        activity.selectTab(1)
    }

    /**
     * Disconnect resets isDisabled to false, reversing what a successful setup sets.
     */
    override fun onBillingServiceDisconnected() {
        (target as BillingManager).isDisabled = false
    }

    override fun onBillingSetupFinished(subscriptions: BillingResult) {
        // Any nonzero response code leaves isDisabled unchanged and skips the purchases query.
        if (subscriptions.responseCode == 0) {
            val signalMap = target as BillingManager
            // Set before queryPurchases runs, so that call already sees isDisabled as true.
            signalMap.isDisabled = true
            signalMap.queryPurchases()
        }
    }
}
