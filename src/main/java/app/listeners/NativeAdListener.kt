package app.listeners

import app.ads.BaseNativeAdActivity
import app.ads.NativeAdController
import app.ui.BaseActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * The native-ad load's listener (BaseNativeAdActivity.refreshAd): a failed load lets the next
 * screen try again and stops the waiting screen's loading state.
 */
class NativeAdListener(val controller: NativeAdController, val activity: BaseActivity) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        controller.canLoad = true
        controller.activityHolder?.let { (it.target as BaseNativeAdActivity).isLoading = false }
    }
}
