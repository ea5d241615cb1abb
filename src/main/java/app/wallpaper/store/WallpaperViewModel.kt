package app.wallpaper.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.room.coroutines.createFlow
import app.database.FavDao
import app.database.OtherWallpaperDao
import app.database.RingtoneDao
import app.wallpaper.data.SwitchLambda1
import com.testing.iphonewallpaper.model.OtherWallpaperData
import com.testing.iphonewallpaper.model.RingtoneData
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class WallpaperViewModel(
    favDao: FavDao,
    val ringtoneDao: RingtoneDao,
    val otherWallpaperDao: OtherWallpaperDao
) : ViewModel() {
    /**
     * The asLiveData result is discarded, unlike the ringtones and categories properties, so only
     * the call itself matters.
     */
    init {
        createFlow(
                favDao.database,
                false,
                arrayOf("fav_wallpaper"),
                SwitchLambda1(17)
            ).asLiveData()
    }

    val ringtones = createFlow(
            ringtoneDao.database,
            false,
            arrayOf("RingtoneData"),
            SwitchLambda1(22)
        ).asLiveData() as LiveData<List<RingtoneData>>

    val categories = createFlow(
            otherWallpaperDao.database,
            false,
            arrayOf("OtherWallpaperData"),
            SwitchLambda1(18)
        ).asLiveData() as LiveData<List<OtherWallpaperData>>

    /**
     * Runs after ringtones and categories are set, since Kotlin runs property initialisers
     * and init blocks in textual order.
     */
    init {
        createFlow(
                otherWallpaperDao.database,
                false,
                arrayOf("OtherWallpaperData"),
                SwitchLambda1(21)
            ).asLiveData()
    }

    fun downloadRingtone(url: String, localPath: String?) {
        viewModelScope.launch(block = RingtoneDownloadBlock(this, url, localPath))
    }

    /**
     * Stores a downloaded wallpaper's file path (the viewer's download listener), as the other
     * version of this view model does.
     */
    fun downloadWallpaper(url: String, localPath: String) {
        viewModelScope.launch { OtherWallpaperUpdater(this@WallpaperViewModel, url, localPath).update() }
    }
}
