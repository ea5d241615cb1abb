package app.listeners

import app.ads.InterstitialAdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * The interstitial's full-screen callback (InterstitialAdManager.showLoadedAd): once the ad is
 * gone, or could not show, it is dropped and the waiting caller goes on.
 */
class FullScreenCallback(val manager: InterstitialAdManager) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        manager.interstitialAd = null
        manager.listener?.onAdClosed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.interstitialAd = null
        manager.listener?.onAdClosed()
    }
}
