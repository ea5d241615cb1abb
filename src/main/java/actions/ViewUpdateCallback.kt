package actions

import app.ads.AdClosedListener
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment

/** After the download action's interstitial ([kind] 6): saves the downloaded wallpaper at [path] to Pictures. */
class ViewUpdateCallback(val kind: Int, val fragment: ViewWallpaperFragment, val path: String) : AdClosedListener {
    override fun onAdClosed() {
        ViewWallpaperFragment.saveWallpaperFile(fragment, path)
    }
}
