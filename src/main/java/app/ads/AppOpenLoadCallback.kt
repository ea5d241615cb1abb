package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenLoadCallback(val manager: AppOpenAdManager) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        manager.canLoad = true
        manager.appOpenAd = null
        // Fails when the manager has not been attached to the application yet
        manager.appClass
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        manager.canLoad = true
        manager.appClass
        manager.appOpenAd = appOpenAd
        manager.loadTime = Date().time
    }
}
