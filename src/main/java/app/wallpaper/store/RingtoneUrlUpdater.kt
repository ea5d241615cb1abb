package app.wallpaper.store

import app.query.UrlCallable
import androidx.room.util.performSuspending

class RingtoneUrlUpdater(private val viewModel: WallpaperViewModel, private val url: String) {

    /**
     * UrlCallable gets the url but not the DAO; only dao.database binds it to ringtone storage.
     */
    suspend fun update() {
        val dao = viewModel.ringtoneDao
        performSuspending(dao.database, false, true, UrlCallable(url))
    }

}
