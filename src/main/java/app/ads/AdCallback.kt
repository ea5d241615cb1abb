package app.ads

import android.app.Activity
import app.serial.SwitchSupplier
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * The app-open ad's full-screen callback (TaskRunner 29 and AppOpenAdManager.showAd): once the ad
 * shows, the loading dialog goes; once it is gone, the manager drops it and [afterAd] runs.
 */
class AdCallback(
    val manager: AppOpenAdManager,
    val activity: Activity,
    val afterAd: SwitchSupplier
) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        manager.dismissDialog(activity)
    }

    override fun onAdDismissedFullScreenContent() {
        manager.appOpenAd = null
        manager.dismissDialog(activity)
        afterAd.invoke()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        manager.appOpenAd = null
        manager.dismissDialog(activity)
        afterAd.invoke()
    }
}
