package app.ads

import android.app.Dialog
import app.ui.BaseActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Runs one second after the splash interstitial loaded (SplashInterstitialCallback): the loader
 * goes and the ad shows once; when it is gone, or cannot show, the splash moves on through
 * [SplashAdController.listener].
 */
class TimeoutTask(val controller: SplashAdController, val activity: BaseActivity) : Runnable {
    override fun run() {
        controller.apply {
            isTimerRunning = false
            try {
                (loadingDialog?.data as Dialog?)?.dismiss()
            } catch (ignore: Exception) {}
            val ad = interstitialAd
            if (!isAdShown && ad != null && !activity.isFinishing && !activity.isDestroyed) {
                isAdShown = true
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        listener?.onAdClosed()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        listener?.onAdClosed()
                    }
                }
                ad.show(activity)
            } else {
                listener?.onAdClosed()
            }
        }
    }
}
