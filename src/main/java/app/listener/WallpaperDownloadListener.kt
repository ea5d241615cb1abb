/*
 * Moves each download update onto the UI thread; any state other than progress hides the download
 * overlay and detaches fragment.downloadProgressListener before handling the outcome.
 */
package app.listener

import android.view.View
import android.widget.Toast
import app.binding.ToolbarListBinding
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment
import com.testing.iphonewallpaper.model.OtherWallpaperData
import kotlin.jvm.internal.Ref

/**
 * The viewer's download listener (DownloadTask 5 calls it on its thread): shows the progress, and
 * when the file is written stores its path and runs the action that asked for it
 * (fragment.selectedPosition: 1 download, 2 share, 3 set).
 */
class WallpaperDownloadListener(
    val fragment: ViewWallpaperFragment,
    val binding: ToolbarListBinding,
    val entity: Ref.ObjectRef<OtherWallpaperData>
) : DownloadState {
    override fun onDownloadUpdate(progress: Int, state: Int, path: String) {
        // Views may only be touched on the UI thread, and DownloadTask calls from its own.
        fragment.requireActivity().runOnUiThread {
            if (state == 1) {
                binding.progressText.text = "$progress%"
                // Progress leaves the overlay up; progress 42 shows 42%.
                return@runOnUiThread
            }
            binding.downloadLayout.visibility = View.GONE
            binding.recyclerView.removeOnItemTouchListener(fragment.downloadProgressListener)
            // State 4 only hides the overlay and detaches the listener.
            when (state) {
                2 -> Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.download_failed), Toast.LENGTH_SHORT).show()
                3 -> {
                    val wallpaper = entity.element
                    // The path goes onto the in-memory entity and to the view model; a
                    // selectedPosition other than 1 to 3 does nothing more.
                    wallpaper.wallpaperLocalPath = path
                    fragment.sharedViewModel().downloadWallpaper(wallpaper.url, path)
                    when (fragment.selectedPosition) {
                        1 -> ViewWallpaperFragment.saveWallpaperFile(fragment, path)
                        2 -> ViewWallpaperFragment.shareWallpaper(fragment, path)
                        3 -> ViewWallpaperFragment.setWallpaper(fragment, path)
                    }
                }
            }
        }
    }
}
