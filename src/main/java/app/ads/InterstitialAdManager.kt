package app.ads

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.L_2
import app.expression.script.ScriptUtils
import app.listeners.FullScreenCallback
import app.util.RequestConfig
import app.util2.NetworkChecker
import app.util2.PrefsStore
import app.ui.BaseActivity
import app.multi.MultiAdLoader
import com.bumptech.glide.d_2
import com.google.android.gms.internal.ads.Jl
import com.testing.iphonewallpaper.R

class InterstitialAdManager(val internetController: NetworkChecker, val myPref: PrefsStore) {
    var interstitialAd: S2.a_2? = null
    var listener: AdClosedListener? = null
    var adLoader: MultiAdLoader? = null
    val handler = Handler(Looper.getMainLooper())

    
    var isAdEnabled: Boolean = true
    var canLoad = true
    val timeoutRunnable = InterstitialTimeout(this, 0)

    var isLoadingAd: Boolean = false
    
    // Function to load and show ad
    fun loadAndShowAd(activity: L_2, isCancelable: Boolean, listener: AdClosedListener) {
        this.listener = listener
        try {
            if (myPref.isPurchased() || !isCancelable) {
                this.listener?.onAdClosed()
                return
            }
        } catch (e: Exception) { return }

        try {
            if (interstitialAd != null) {
                adLoader = MultiAdLoader(activity)
                adLoader?.start()
                handler.postDelayed(
                    DelayedAction(0, this, activity),
                    d_2.l * 1000L
                )
            } else if (!internetController.isOnline()) {
                listener.onAdClosed()
            } else if (canLoad) {
                canLoad = false
                adLoader = MultiAdLoader(activity)
                adLoader?.start()
                isLoadingAd = true
                handler.postDelayed(timeoutRunnable, d_2.k * 1000L)
                val adUnitId = if (d_2.m) {
                    activity.getString(R.string.fullpage)
                } else {
                    activity.getString(R.string.interstitial_ad)
                }

                S2.a_2.a(
                    activity,
                    adUnitId,
                    I2.f_2(RequestConfig(6)),
                    Jl(activity, this, listener)
                )
            }
        } catch (e: Exception) {}
    }

    fun showLoadedAd(activity: L_2) {
        interstitialAd?.b(
            FullScreenCallback(this, 6)
        )
        
        if (!myPref.isPurchased() && !ScriptUtils.adsSuspended && !ScriptUtils.fullScreenAdsDisabled && interstitialAd != null) {
            try {
                if (!ScriptUtils.adsSuspended && !ScriptUtils.fullScreenAdsDisabled) {
                    interstitialAd?.c(activity)
                } else {
                    listener?.onAdClosed()
                }
            } catch (e: Exception) { listener?.onAdClosed() }
        } else {
            listener?.onAdClosed()
        }
    }

    fun showAdIfAllowed(activity: BaseActivity, isCancelable: Boolean, listener: AdClosedListener) {
        val isAllowed = !myPref.isPurchased() && isCancelable && !ScriptUtils.fullScreenAdsDisabled && isAdEnabled
        if (isAllowed) {
            loadAndShowAd(activity, isCancelable, listener)
        } else {
            listener.onAdClosed()
        }
    }
}
