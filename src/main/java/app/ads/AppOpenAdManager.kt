package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.C_2
import androidx.lifecycle.D_2
import androidx.lifecycle.k_2
import app.adapters.LoadingDialog
import app.dispatch.TaskRunner
import app.expression.script.ScriptUtils
import app.serial.SwitchSupplier
import app.util.RequestConfig
import app.util2.NetworkChecker
import app.util2.PrefsStore
import app.wallpaper.AppDispatcher
import com.bumptech.glide.d_2
import com.google.android.gms.internal.ads.a6_2
import com.testing.iphonewallpaper.AppClass
import com.testing.iphonewallpaper.R
import java.util.Date

class AppOpenAdManager(
    val internetController: NetworkChecker,
    val appSharedPreferences: PrefsStore
) : C_2, k_2 {

    lateinit var appClass: AppClass
    var loadingDialog: AppDispatcher? = null
    var appOpenAd: a6_2? = null
    var loadTime: Long = 0
    var canLoad: Boolean = true
    
    val handler = Handler(Looper.getMainLooper())

    override fun a(owner: D_2) {
    }

    override fun e(owner: D_2) {
    }

    override fun f(owner: D_2) {
    }

    override fun onStart(owner: D_2) {
        if (::appClass.isInitialized) {
            val app = appClass
            ScriptUtils.adsSuspended = false
            try {
                if (ScriptUtils.appOpenEnabled && 
                    app.currentActivity != null && 
                    !appSharedPreferences.isPurchased() && 
                    d_2.g) {
                    showAd()
                }
            } catch (ignore: Exception) {}
        }
    }

    override fun onStop(owner: D_2) {
    }

    override fun onDestroy(owner: D_2) {
    }

    fun dismissDialog(activity: Activity?) {
        try {
            val dialog = loadingDialog?.data as LoadingDialog?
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
            if (!isAdFresh && canLoad) {
                canLoad = false
                val app = appClass
                val adUnitId = app.getString(R.string.app_open)
                val requestConfig = RequestConfig(6)
                a6_2.a(app, adUnitId, I2.f_2(requestConfig), AppOpenLoadCallback(this))
            }
        }
    }

    fun showAd() {
        try {
            if (ScriptUtils.appOpenBlocked) return
            val isExpired = appOpenAd == null || (Date().time - loadTime >= 4 * 3600000L)
            if (ScriptUtils.fullScreenAdsDisabled || isExpired) {
                loadAd()
                return
            }
            if (ScriptUtils.adsSuspended) return
            
            val app = appClass
            val activity = app.currentActivity ?: return
            val callback = SwitchSupplier(this, 10)
            
            try {
                dismissDialog(activity)
                loadingDialog = AppDispatcher(activity)
                val dialog = loadingDialog?.data as LoadingDialog?
                if (dialog != null && !dialog.isShowing && !activity.isFinishing && !activity.isDestroyed) {
                    dialog.show()
                }
            } catch (ignore: Exception) {}

            try {
                handler.postDelayed(
                    TaskRunner(this, activity, callback, 29),
                    1000L
                )
            } catch (ignore: Exception) {
                try {
                    val ad = appOpenAd
                    if (ad != null) {
                        ad.c.b = AdCloseCallback(this, activity, callback)
                        ad.b(activity)
                    }
                } catch (ignore: Exception) {}
            }
        } catch (ignore: Exception) {}
    }
}
