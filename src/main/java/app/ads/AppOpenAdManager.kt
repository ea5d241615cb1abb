/*
 * Keeps one app-open ad for the process, loads it when needed and shows it over the current
 * activity; as a lifecycle observer it tries to show the ad on onStart. loadAd requests an ad only
 * when online, when the cached ad is missing or four hours old, and when canLoad allows it.
 * AppOpenLoadCallback then resets canLoad and stores the ad with its load time. showAd reloads
 * instead of showing when the cache is stale or full-screen ads are off; otherwise it raises a
 * loading dialog and posts the display step one second later on the main looper. appClass must be
 * set before either method runs.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dispatch.TaskRunner
import app.expression.script.ScriptUtils
import app.serial.SwitchSupplier
import app.util2.NetworkChecker
import app.util2.PrefsStore
import app.wallpaper.AppDispatcher
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.testing.iphonewallpaper.AppClass
import com.testing.iphonewallpaper.R
import java.util.Date

class AppOpenAdManager(
    val internetController: NetworkChecker,
    val appSharedPreferences: PrefsStore
) : DefaultLifecycleObserver {

    lateinit var appClass: AppClass
    var loadingDialog: AppDispatcher? = null
    var appOpenAd: AppOpenAd? = null
    var loadTime: Long = 0
    /**
     * Cleared while a request is in flight so that no second request starts; AppOpenLoadCallback
     * sets it back on both success and failure.
     */
    var canLoad: Boolean = true
    
    val handler = Handler(Looper.getMainLooper())

    override fun onStart(owner: LifecycleOwner) {
        if (::appClass.isInitialized) {
            val app = appClass
            // Returning to the foreground lifts the suspension flag that showAd checks before it
            // displays anything.
            ScriptUtils.adsSuspended = false
            try {
                if (ScriptUtils.appOpenEnabled && 
                    app.currentActivity != null && 
                    !appSharedPreferences.isPurchased() && 
                    ScriptUtils.appOpenOnStart) {
                    showAd()
                }
            } catch (ignore: Exception) {}
        }
    }

    fun dismissDialog(activity: Activity?) {
        try {
            val dialog = loadingDialog?.data as Dialog?
            if (dialog != null && dialog.isShowing && activity != null && 
                !activity.isFinishing && !activity.isDestroyed) {
                dialog.dismiss()
            }
        } catch (e: Exception) {}
    }

    fun loadAd() {
        if (internetController.isOnline()) {
            // A loaded ad is reused for up to four hours
            val isAdFresh = appOpenAd != null && (Date().time - loadTime < 4 * 3600000L)
            // 4 * 3600000 = 14,400,000 ms, so an ad loaded 3 h 59 min ago still counts as fresh
            // and nothing is requested.
            if (!isAdFresh && canLoad) {
                canLoad = false
                val adUnitId = appClass.getString(R.string.app_open)
                AppOpenAd.load(appClass, adUnitId, AdRequest.Builder().build(), AppOpenLoadCallback(this))
            }
        }
    }

    fun showAd() {
        try {
            if (ScriptUtils.appOpenBlocked) return
            // Uses >= so it mirrors the freshness test in loadAd: at exactly 14,400,000 ms both
            // treat the ad as stale, and a new load starts instead of a show.
            val isExpired = appOpenAd == null || (Date().time - loadTime >= 4 * 3600000L)
            if (ScriptUtils.fullScreenAdsDisabled || isExpired) {
                loadAd()
                return
            }
            if (ScriptUtils.adsSuspended) return
            
            val activity = appClass.currentActivity ?: return
            val callback = SwitchSupplier(this, 10)
            
            try {
                dismissDialog(activity)
                loadingDialog = AppDispatcher(activity)
                val dialog = loadingDialog?.data as Dialog?
                if (dialog != null && !dialog.isShowing && !activity.isFinishing && !activity.isDestroyed) {
                    dialog.show()
                }
            } catch (ignore: Exception) {}

            try {
                // The ad is shown directly here, with AdCallback attached first, only if posting
                // the delayed step throws.
                handler.postDelayed(
                    TaskRunner(this, activity, callback, 29),
                    1000L
                )
            } catch (ignore: Exception) {
                try {
                    val ad = appOpenAd
                    if (ad != null) {
                        ad.fullScreenContentCallback = AdCallback(this, activity, callback)
                        ad.show(activity)
                    }
                } catch (ignore: Exception) {}
            }
        } catch (ignore: Exception) {}
    }
}
