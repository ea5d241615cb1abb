package app.wallpaper.store

import app.wallpaper.data.SwitchLambda1
import androidx.room.util.performSuspending

class RingtoneClearer(private val viewModel: WallpaperViewModel) {
    /**
     * SwitchLambda1 receives no DAO here, so only ringtoneDao.database ties this call to ringtone storage.
     */
    suspend fun clear() {
        performSuspending(viewModel.ringtoneDao.database, false, true, SwitchLambda1(23))
    }
}
