/*
 * Base activity that shows one native ad in a container supplied by the subclass, sharing a single
 * ad slot in nativeAdController with other activities. refreshAd takes one of three paths. It
 * hides the container when there is no setup or a purchase exists. It hands a preloaded ad from
 * the controller to the waiting activity. Or it starts an AdLoader request when the controller is
 * empty and may load. The controller's activityHolder wraps the activity waiting for an ad, and
 * registering a new holder clears isLoading on the previous one. Ads are refreshed on every resume
 * and destroyed in onDestroy.
 */
package app.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.header.HeaderBinding
import app.expression.script.ScriptUtils
import app.listeners.NativeAdListener
import app.ui.BackendRequestHandler
import app.ui.BaseActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.testing.iphonewallpaper.R

abstract class BaseNativeAdActivity : BaseActivity() {
    /**
     * The ad this activity owns; while it is non-null, refreshAd requests nothing more.
     */
    var nativeAd: NativeAd? = null
    var adContainer: LinearLayout? = null
    var layoutRes: Int = R.layout.layout_native
    var adEnabled: Boolean = false
    var isActive: Boolean = false
    /**
     * Keeps requests from overlapping; it is cleared when this activity is served or dropped, or
     * when another activity takes over the controller's holder.
     */
    var isLoading: Boolean = false

    override fun onDestroy() {
        isActive = false
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        refreshAd()
    }

    fun setAdContainer(container: LinearLayout, layoutId: Int) {
        layoutRes = layoutId
        adEnabled = true
        this.adContainer = container
        isActive = true
        refreshAd()
    }
    
    fun refreshAd() {
        if (!isActive) return
        // A purchase or a missing setup hides and empties the container, which also removes any ad
        // already shown.
        if (adContainer == null || !adEnabled || appSharedPreferences.isPurchased()) {
            adContainer?.apply {
                visibility = View.GONE
                removeAllViews()
            }
            return
        }
        
        if (adContainer == null || nativeAd != null || isLoading) return
        isLoading = true

        val controller = nativeAdController
        val holder = HeaderBinding(this, 15)
        // The previous waiting activity loses its claim: its isLoading is cleared so that its next
        // refresh can try again, and this activity becomes the one served.
        controller.activityHolder?.let { 
            (it.target as BaseNativeAdActivity).isLoading = false 
        }
        controller.activityHolder = holder
        val activity = this.activity
        val currentEnabled = adEnabled
        val currentLayoutRes = layoutRes
        val prefs = controller.saveValue
        
        val existingAd = controller.nativeAd
        // A preloaded ad sitting in the controller is handed over at once instead of being
        // requested again.
        if (currentEnabled && !prefs.isPurchased() && existingAd != null) {
            try {
                val view: View? = LayoutInflater.from(activity).inflate(currentLayoutRes, null)

                try {
                    view?.parent?.let { parent ->
                        (parent as? ViewGroup)?.removeAllViews()
                    }
                } catch (ignored: Exception) {}

                if (view != null) {
                    val adView: View = view.findViewById(R.id.ad_view)
                    // The cast fails, and the catch below logs it, if the layout's ad_view is not
                    // a NativeAdView.
                    ScriptUtils.populateNativeAdView(existingAd, adView as NativeAdView)
                }

                adContainer!!.visibility = View.VISIBLE
                try { adContainer!!.removeAllViews() } catch (ignored: Exception) {}
                adContainer!!.addView(view)

                // The ad becomes the target's own only while the target is alive and not being
                // recreated; its holder is cleared so that no later load is routed to it.
                controller.activityHolder?.let {
                    val target = it.target as BaseNativeAdActivity
                    target.isLoading = false
                    if (!target.isFinishing && !target.isDestroyed && !target.isChangingConfigurations) {
                        val targetController = target.nativeAdController
                        targetController.activityHolder?.let {
                            (it.target as BaseNativeAdActivity).isLoading = false
                        }
                        targetController.activityHolder = null
                        target.nativeAd = existingAd
                    }
                }
                // The slot is emptied even when the target was dropped, so a preloaded ad goes to
                // at most one activity.
                controller.nativeAd = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                if (currentEnabled && !prefs.isPurchased() && controller.internetController.isOnline()) {
                    // canLoad is cleared before the request, so a refresh from this or any other
                    // activity won't start a second one meanwhile.
                    if (controller.nativeAd == null && controller.canLoad) {
                        controller.canLoad = false
                        
                        val builder = AdLoader.Builder(activity, activity.getString(R.string.native_ad))
                        builder.forNativeAd(BackendRequestHandler(1, controller, activity))
                        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
                        builder.withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                        builder.withAdListener(NativeAdListener(controller, activity))
                        val adLoader = builder.build()
                        adLoader.loadAd(AdRequest.Builder().build())
                    }
                } else {
                    // Ads off, a purchase or being offline: the waiting activity's container is
                    // hidden and its isLoading cleared, so that a later resume can retry.
                    controller.activityHolder?.let {
                        val target = it.target as BaseNativeAdActivity
                        target.isLoading = false
                        if (!target.isFinishing && !target.isDestroyed && !target.isChangingConfigurations) {
                            target.adContainer?.apply {
                                visibility = View.GONE
                                removeAllViews()
                            }
                        }
                    }
                }
            } catch (ignore: Exception) {}
        }
    }
    
}
