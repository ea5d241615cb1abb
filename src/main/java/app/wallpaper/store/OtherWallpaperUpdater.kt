package app.wallpaper.store

import app.database.LocalPathUpdater
import com.bumptech.glide.c_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class OtherWallpaperUpdater(private val viewModel: WallpaperViewModel, private val url: String, private val localPath: String) {
    suspend fun update() {
        // LocalPathUpdater takes localPath before url, the reverse of this constructor; its last
        // argument is 0 here and 1 for ringtones.
        val dao = viewModel.otherWallpaperDao
        // c_2.y takes the caller's continuation as its second argument
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            c_2.y(dao.database, continuation, LocalPathUpdater(localPath, url, 0), false, true)
        }
    }

}
