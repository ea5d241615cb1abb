package app.wallpaper.store

import app.query.UrlCallable
import androidx.room.util.performSuspending

class RingtoneUrlUpdater(private val viewModel: WallpaperViewModel, private val url: String) {

    /**
     * UrlCallable gets the url but not the DAO; only ringtoneDao.database binds it to ringtone storage.
     */
    suspend fun update() {
        performSuspending(viewModel.ringtoneDao.database, false, true, UrlCallable(url))
    }

}
