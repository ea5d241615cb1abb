package app.wallpaper.store

import app.callable.DaoCallable
import androidx.room.util.performSuspending
import java.util.ArrayList

class RingtoneListSaver(
    private val viewModel: WallpaperViewModel,
    private val items: ArrayList<Any>,
) {
    /**
     * Inserts the items in one write transaction; the result is dropped.
     */
    suspend fun save() {
        val dao = viewModel.ringtoneDao
        performSuspending(dao.database, false, true, DaoCallable(4, dao, items))
    }
}
