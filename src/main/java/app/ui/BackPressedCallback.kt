/*
 * Handles back presses by releasing the activity's ads, clearing the loading flag of the activity
 * held by the native ad controller and then dropping that holder.
 */
package app.ui

import androidx.activity.OnBackPressedCallback
import app.ads.BaseNativeAdActivity

class BackPressedCallback(val target: BaseActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        target.apply {
            releaseAds()
            nativeAdController.activityHolder?.let { holder ->
                (holder.target as BaseNativeAdActivity).isLoading = false
            }
            nativeAdController.activityHolder = null
        }
    }
}
