package app.wallpaper.store

import app.database.LocalPathUpdater
import com.bumptech.glide.c_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class RingtoneUpdater(private val viewModel: WallpaperViewModel, private val url: String, private val localPath: String) {
    /**
     * Shares LocalPathUpdater with OtherWallpaperUpdater, with the trailing 1 instead of 0, and
     * localPath passed before url.
     */
    suspend fun update() {
        val dao = viewModel.ringtoneDao
        // c_2.y takes the caller's continuation as its second argument
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            c_2.y(dao.database, continuation, LocalPathUpdater(localPath, url, 1), false, true)
        }
    }

}
