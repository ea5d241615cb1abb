package app.wallpaper.store

import app.callable.DaoCallable
import androidx.room.util.performSuspending
import java.util.ArrayList

class OtherWallpaperListSaver(private val viewModel: WallpaperViewModel, private val items: ArrayList<Any>) {
    /**
     * Inserts the items in one write transaction; the result is discarded.
     */
    suspend fun save() {
        val dao = viewModel.otherWallpaperDao
        performSuspending(dao.database, false, true, DaoCallable(3, dao, items))
    }

}
