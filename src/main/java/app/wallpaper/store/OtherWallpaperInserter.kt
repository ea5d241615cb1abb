package app.wallpaper.store

import app.callable.DaoCallable
import com.testing.iphonewallpaper.model.OtherWallpaperData
import androidx.room.util.performSuspending

class OtherWallpaperInserter(private val viewModel: WallpaperViewModel, private val wallpaper: OtherWallpaperData) {
    /**
     * Runs the insert in a write transaction on Room's connection; returns Unit.
     */
    suspend fun insert() {
        val dao = viewModel.otherWallpaperDao
        performSuspending(dao.database, false, true, DaoCallable(2, dao, wallpaper))
    }

}
