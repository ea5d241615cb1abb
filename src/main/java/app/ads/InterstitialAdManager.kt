/*
 * Shows an interstitial ad before an action, then calls the caller's AdClosedListener so that the
 * action can go on. showAdIfAllowed checks the purchase, the cancelable argument, the global
 * switch and the per-manager switch. loadAndShowAd then either shows a cached ad behind a loading
 * dialog after a delay, or starts a load guarded by canLoad and a timeout. On the paths in this
 * class, a purchase, being offline, the timeout and a failed show each end in onAdClosed.
 * InterstitialLoadCallback and FullScreenCallback handle the outcomes of the load and of the show.
 */
package app.ads

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.expression.script.ScriptUtils
import app.listeners.FullScreenCallback
import app.util2.NetworkChecker
import app.util2.PrefsStore
import app.wallpaper.AppDispatcher
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.testing.iphonewallpaper.R

class InterstitialAdManager(val internetController: NetworkChecker, val myPref: PrefsStore) {
    var interstitialAd: InterstitialAd? = null
    /**
     * Replaced on every loadAndShowAd call, so only the latest caller gets notified.
     */
    var listener: AdClosedListener? = null
    var loadingDialog: AppDispatcher? = null
    val handler = Handler(Looper.getMainLooper())

    
    var isAdEnabled: Boolean = true
    var canLoad = true
    // The load took longer than ScriptUtils.interstitialTimeoutSeconds: go on without the ad
    val timeoutRunnable = Runnable {
        if (isLoadingAd) {
            isLoadingAd = false
            dismissLoader()
            listener?.onAdClosed()
        }
    }

    var isLoadingAd: Boolean = false
    
    // Function to load and show ad
    fun loadAndShowAd(activity: FragmentActivity, isCancelable: Boolean, listener: AdClosedListener) {
        this.listener = listener
        try {
            // A non-cancelable call skips the ad, as a purchase does, yet the listener is still
            // called so the caller continues.
            if (myPref.isPurchased() || !isCancelable) {
                this.listener?.onAdClosed()
                return
            }
        } catch (e: Exception) { return }

        try {
            if (interstitialAd != null) {
                loadingDialog = AppDispatcher(activity)
                (loadingDialog?.data as Dialog?)?.show()
                // With an ad cached, it is shown after interstitialShowDelaySeconds with the
                // dialog up; a value of 2 gives a 2000 ms wait.
                handler.postDelayed(
                    { showLoadedAd(activity) },
                    ScriptUtils.interstitialShowDelaySeconds * 1000L
                )
            } else if (!internetController.isOnline()) {
                listener.onAdClosed()
            } else if (canLoad) {
                // If canLoad is already false and nothing is cached, this call neither loads nor
                // calls the listener.
                canLoad = false
                loadingDialog = AppDispatcher(activity)
                (loadingDialog?.data as Dialog?)?.show()
                isLoadingAd = true
                // A value of 8 gives 8000 ms; if the load hasn't finished by then, timeoutRunnable
                // lets the caller continue without an ad.
                handler.postDelayed(timeoutRunnable, ScriptUtils.interstitialTimeoutSeconds * 1000L)
                val adUnitId = if (ScriptUtils.useFullpageUnit) {
                    activity.getString(R.string.fullpage)
                } else {
                    activity.getString(R.string.interstitial_ad)
                }

                InterstitialAd.load(
                    activity,
                    adUnitId,
                    AdRequest.Builder().build(),
                    InterstitialLoadCallback(activity, this, listener)
                )
            }
        } catch (e: Exception) {}
    }

    fun dismissLoader() {
        try {
            (loadingDialog?.data as Dialog?)?.dismiss()
        } catch (e: Exception) {}
    }

    fun showLoadedAd(activity: FragmentActivity) {
        dismissLoader()
        interstitialAd?.fullScreenContentCallback = FullScreenCallback(this)
        
        if (!myPref.isPurchased() && !ScriptUtils.adsSuspended && !ScriptUtils.fullScreenAdsDisabled && interstitialAd != null) {
            // If show throws, the caller continues without an ad.
            try {
                if (!ScriptUtils.adsSuspended && !ScriptUtils.fullScreenAdsDisabled) {
                    interstitialAd?.show(activity)
                } else {
                    listener?.onAdClosed()
                }
            } catch (e: Exception) { listener?.onAdClosed() }
        } else {
            listener?.onAdClosed()
        }
    }

    fun showAdIfAllowed(activity: FragmentActivity, isCancelable: Boolean, listener: AdClosedListener) {
        // isAdEnabled is a per-manager switch on top of the purchase, cancelable and global
        // checks.
        val isAllowed = !myPref.isPurchased() && isCancelable && !ScriptUtils.fullScreenAdsDisabled && isAdEnabled
        if (isAllowed) {
            loadAndShowAd(activity, isCancelable, listener)
        } else {
            listener.onAdClosed()
        }
    }
}
