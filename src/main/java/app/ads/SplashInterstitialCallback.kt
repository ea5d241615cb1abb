/*
 * Load callback for the splash interstitial: both outcomes set canProceed and cancel the pending
 * timeout. A failure then calls the listener's onAdClosed, and a success stores the ad.
 */
package app.ads

import android.app.Dialog
import app.expression.script.ScriptUtils
import app.ui.BaseActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class SplashInterstitialCallback(
    val activity: BaseActivity,
    val controller: SplashAdController
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        controller.apply {
            canProceed = true
            cancelTimeout()
            listener?.onAdClosed()
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        controller.apply {
            canProceed = true
            this.interstitialAd = interstitialAd
            cancelTimeout()
            // cancelTimeout above removed the old timer, so the new TimeoutTask can be posted to
            // run one second after the loading dialog appears.
            if (!isAdShown && this.interstitialAd != null && !ScriptUtils.fullScreenAdsDisabled) {
                (loadingDialog?.data as Dialog?)?.show()
                timeoutRunnable = TimeoutTask(this, activity)
                startTimeout(1)
            }
        }
    }
}
