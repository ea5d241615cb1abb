package app.ads

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The interstitial load's callback (InterstitialAdManager.loadAndShowAd): the ad is kept, and
 * shown at once if the caller is still waiting for it; a failed load lets the caller go on.
 */
class InterstitialLoadCallback(
    val activity: FragmentActivity,
    val manager: InterstitialAdManager,
    val listener: AdClosedListener
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        manager.interstitialAd = interstitialAd
        manager.canLoad = true
        manager.handler.removeCallbacks(manager.timeoutRunnable)
        if (manager.isLoadingAd) {
            manager.isLoadingAd = false
            manager.showLoadedAd(activity)
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        manager.interstitialAd = null
        manager.canLoad = true
        manager.handler.removeCallbacks(manager.timeoutRunnable)
        if (manager.isLoadingAd) {
            manager.isLoadingAd = false
            manager.dismissLoader()
            listener.onAdClosed()
        }
    }
}
