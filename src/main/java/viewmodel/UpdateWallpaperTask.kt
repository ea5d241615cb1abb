/*
 * Writes one wallpaper's favourite flag to its OtherWallpaperData row. The class is a suspend
 * function of a CoroutineScope, so it can be launched directly as a coroutine body. The update
 * runs through Room's performSuspending on a writable connection.
 */
package viewmodel

import androidx.room.util.performSuspending
import app.wallpaper.store.WallpaperViewModel
import com.testing.iphonewallpaper.model.OtherWallpaperData
import kotlinx.coroutines.CoroutineScope

/** Stores a wallpaper's favourite flag (FloatingToolbar's save / remove), launched in viewModelScope. */
class UpdateWallpaperTask(
    private val viewModel: WallpaperViewModel,
    private val wallpaper: OtherWallpaperData,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        performSuspending(viewModel.otherWallpaperDao.database, false, true) { connection ->
            val stmt = connection.prepare("UPDATE OtherWallpaperData SET favourit=? WHERE id=?")
            try {
                // The Boolean is stored as 1 or 0, and the indexes 1 and 2 match the two
                // placeholders in order.
                stmt.bindLong(1, if (wallpaper.favourit) 1L else 0L)
                stmt.bindLong(2, wallpaper.id)
                stmt.step()
            } finally {
                // Closing in finally releases the statement even when a bind or step throws.
                stmt.close()
            }
        }
    }
}
