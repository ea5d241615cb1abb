package app.ads

import app.expression.script.ScriptUtils
import app.ui.BaseActivity

class SplashInterstitialCallback(
    val activity: BaseActivity,
    val controller: SplashAdController
) : K2.a_2<S2.a_2>() {
    override fun d(adError: I2.l_2) {
        controller.apply {
            canProceed = true
            cancelTimeout()
            listener?.onAdClosed()
        }
    }

    override fun g(interstitialAd: S2.a_2) {
        controller.apply {
            canProceed = true
            this.interstitialAd = interstitialAd
            cancelTimeout()
            if (!isAdShown && this.interstitialAd != null && !ScriptUtils.fullScreenAdsDisabled) {
                adLoader?.start()
                timeoutRunnable = TimeoutTask(this, activity, 0)
                startTimeout(1)
            }
        }
    }
}
