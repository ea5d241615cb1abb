/*
 * Works like OtherWallpaperUpdater, but passes 1 to LocalPathUpdater and writes through the
 * ringtone DAO's database.
 */
package app.wallpaper.store

import app.database.LocalPathUpdater
import androidx.room.util.performSuspending

class RingtoneUpdater(private val viewModel: WallpaperViewModel, private val url: String, private val localPath: String) {
    suspend fun update() {
        performSuspending(viewModel.ringtoneDao.database, false, true, LocalPathUpdater(localPath, url, 1))
    }

}
