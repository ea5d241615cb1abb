/*
 * Holds the state of the splash-screen interstitial and a single timer on the main looper.
 * startTimeout posts timeoutRunnable after the given number of seconds unless one is already
 * pending. cancelTimeout removes it and clears the running flag. timeoutRunnable must be assigned
 * first, or startTimeout does nothing.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import app.util2.NetworkChecker
import app.util2.PrefsStore
import app.wallpaper.AppDispatcher
import com.google.android.gms.ads.interstitial.InterstitialAd
import div.binding.BindingWrapper

class SplashAdController(
    val internetConnection: NetworkChecker,
    val appSharedPreferences: PrefsStore
) {
    var loadingDialog: AppDispatcher? = null
    var interstitialAd: InterstitialAd? = null
    var listener: BindingWrapper? = null
    var isAdShown = false
    var canProceed = true
    
    var handler: Handler? = null
    var timeoutRunnable: Runnable? = null
    var isTimerRunning = false

    init {
        handler = Handler(Looper.getMainLooper())
    }

    fun cancelTimeout() {
        try {
            handler?.let { h ->
                timeoutRunnable?.let { r ->
                    isTimerRunning = false
                    h.removeCallbacks(r)
                }
            }
        } catch (ignore: Exception) {}
    }

    fun startTimeout(seconds: Long) {
        timeoutRunnable?.let { r ->
            handler?.let { h ->
                if (!isTimerRunning) {
                    isTimerRunning = true
                    h.postDelayed(r, seconds * 1000)
                }
            }
        }
    }
}
