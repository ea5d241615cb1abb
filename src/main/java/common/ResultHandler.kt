package common

import android.view.View
import app.binding.ListBinding
import com.testing.iphonewallpaper.fragments.otherwallpaper.WallpaperFragment
import com.testing.iphonewallpaper.model.OtherWallpaperData

/**
 * Observes one of WallpaperFragment's queries ([kind] 0 favourites, 1 iPhone favourites, 2 a
 * category): shows the empty text for an empty list, the grid otherwise.
 */
class ResultHandler(val binding: ListBinding, val fragment: WallpaperFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val list = value as List<OtherWallpaperData>
        binding.progressBar.visibility = View.GONE
        binding.emptyText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.error.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        fragment.adapter.submitList(list)
    }
}
