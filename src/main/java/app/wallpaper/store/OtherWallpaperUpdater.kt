/*
 * Runs LocalPathUpdater, built from the local path and url, as a suspending write transaction on
 * the other-wallpaper DAO's database.
 */
package app.wallpaper.store

import app.database.LocalPathUpdater
import androidx.room.util.performSuspending

class OtherWallpaperUpdater(private val viewModel: WallpaperViewModel, private val url: String, private val localPath: String) {
    suspend fun update() {
        performSuspending(viewModel.otherWallpaperDao.database, false, true, LocalPathUpdater(localPath, url, 0))
    }

}
