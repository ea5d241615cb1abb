package app.ui

import androidx.lifecycle.ViewModel
import com.testing.iphonewallpaper.model.OtherWallpaperData

/** The activity's viewer state: the list the grid showed and the tapped position in it. */
class SharedViewModel : ViewModel() {
    val items = ArrayList<OtherWallpaperData>()
    var selectedPosition = 0
}
