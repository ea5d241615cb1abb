package app.expression.script

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ads.MediaHierarchyListener
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.testing.iphonewallpaper.R

object ScriptUtils {
    @JvmField
    var level: Int = 2

    // The ad flags. Nothing in the app sets them; the remote ad configuration that did is not in
    // the code, so they keep their JVM defaults and a test sets what it needs.

    @JvmField
    var adsSuspended: Boolean = false

    @JvmField
    var appOpenEnabled: Boolean = false

    @JvmField
    var appOpenBlocked: Boolean = false

    @JvmField
    var fullScreenAdsDisabled: Boolean = false

    /** App-open ad on coming to the foreground. */
    @JvmField
    var appOpenOnStart: Boolean = false

    /** How long an interstitial load is awaited before the caller goes on without it. */
    @JvmField
    var interstitialTimeoutSeconds: Long = 10

    /** Delay before an interstitial that is already loaded shows. */
    @JvmField
    var interstitialShowDelaySeconds: Long = 0

    /** Load the `fullpage` interstitial unit instead of `interstitial_ad`. */
    @JvmField
    var useFullpageUnit: Boolean = false

    /** Interstitial before a wallpaper action (FloatingToolbar). */
    @JvmField
    var interstitialOnWallpaperAction: Boolean = false

    /** Interstitial after a ringtone is saved (SwitchFunction 16). */
    @JvmField
    var interstitialOnRingtoneSaved: Boolean = false

    @JvmStatic
    public fun populateNativeAdView(nativeAd: NativeAd, nativeAdView: NativeAdView) {
        val mediaView: MediaView? = nativeAdView.findViewById(R.id.ad_media)
        if (mediaView != null) {
            nativeAdView.setMediaView(mediaView)
            mediaView.setOnHierarchyChangeListener(MediaHierarchyListener())
        }
        val headlineView: View? = nativeAdView.findViewById(R.id.ad_headline)
        nativeAdView.setHeadlineView(headlineView)
        val bodyView: View? = nativeAdView.findViewById(R.id.ad_body)
        nativeAdView.setBodyView(bodyView)
        val callToActionView: View? = nativeAdView.findViewById(R.id.ad_call_to_action)
        nativeAdView.setCallToActionView(callToActionView)
        val iconView: View? = nativeAdView.findViewById(R.id.ad_app_icon)
        nativeAdView.setIconView(iconView)
        val headlineTextView: View? = nativeAdView.getHeadlineView()
        (headlineTextView as TextView).setText(nativeAd.headline)
        if (nativeAd.body == null) {
            val hiddenBodyView: View? = nativeAdView.getBodyView()
            if (hiddenBodyView != null) {
                hiddenBodyView.setVisibility(View.GONE)
            }
        } else {
            val shownBodyView: View? = nativeAdView.getBodyView()
            if (shownBodyView != null) {
                shownBodyView.setVisibility(View.VISIBLE)
            }
            val bodyTextView: View? = nativeAdView.getBodyView()
            (bodyTextView as TextView).setText(nativeAd.body)
        }
        if (nativeAd.callToAction == null) {
            val hiddenCallToActionView: View? = nativeAdView.getCallToActionView()
            if (hiddenCallToActionView != null) {
                hiddenCallToActionView.setVisibility(View.GONE)
            }
        } else {
            val shownCallToActionView: View? = nativeAdView.getCallToActionView()
            if (shownCallToActionView != null) {
                shownCallToActionView.setVisibility(View.VISIBLE)
            }
            val callToActionTextView: View? = nativeAdView.getCallToActionView()
            (callToActionTextView as TextView).setText(nativeAd.callToAction)
        }
        if (nativeAd.icon == null) {
            val hiddenIconView: View? = nativeAdView.getIconView()
            if (hiddenIconView != null) {
                hiddenIconView.setVisibility(View.GONE)
            }
        } else {
            val iconImageView: View? = nativeAdView.getIconView()
            val icon: NativeAd.Image = nativeAd.icon!!
            (iconImageView as ImageView).setImageDrawable(icon.drawable)
            val shownIconView: View? = nativeAdView.getIconView()
            if (shownIconView != null) {
                shownIconView.setVisibility(View.VISIBLE)
            }
        }
        // The native ad is attached only after all asset views have been registered and filled.
        nativeAdView.setNativeAd(nativeAd)
        // A native ad without media content counts as an ad without video.
        val mediaContent: MediaContent? = nativeAd.mediaContent
        val videoController: VideoController? = mediaContent?.videoController
        // Video lifecycle callbacks are registered only when the ad has video content.
        if (mediaContent?.hasVideoContent() == true) {
            videoController?.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {}
        }
    }
}
