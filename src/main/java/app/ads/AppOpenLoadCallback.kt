package app.ads

import com.google.android.gms.internal.ads.a6_2
import java.util.Date

class AppOpenLoadCallback(val manager: AppOpenAdManager) : K2.a_2<a6_2>() {
    override fun d(loadAdError: I2.l_2) {
        manager.canLoad = true
        manager.appOpenAd = null
        // Fails when the manager has not been attached to the application yet
        manager.appClass
    }

    override fun g(appOpenAd: a6_2) {
        manager.canLoad = true
        manager.appClass
        manager.appOpenAd = appOpenAd
        manager.loadTime = Date().time
    }
}
