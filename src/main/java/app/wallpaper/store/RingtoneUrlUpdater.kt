package app.wallpaper.store

import app.query.UrlCallable
import com.bumptech.glide.c_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class RingtoneUrlUpdater(private val viewModel: WallpaperViewModel, private val url: String) {

    /**
     * UrlCallable gets the url but not the DAO; only dao.database binds it to ringtone storage.
     */
    suspend fun update() {
        val dao = viewModel.ringtoneDao
        // c_2.y takes the caller's continuation as its second argument
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            c_2.y(dao.database, continuation, UrlCallable(url, 3), false, true)
        }
    }

}
