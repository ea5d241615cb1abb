package app.ads

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Set on the native ad's MediaView (ScriptUtils.populateNativeAdView): an image the ad puts in it
 * keeps its aspect ratio and fills the view.
 */
class MediaHierarchyListener : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
        if (child is ImageView) {
            child.adjustViewBounds = true
            child.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {}
}
