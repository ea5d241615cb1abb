package app.wallpaper.store

import app.wallpaper.data.SwitchLambda1
import com.bumptech.glide.c_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class RingtoneClearer(private val viewModel: WallpaperViewModel) {
    /**
     * SwitchLambda1 receives no DAO here, so only dao.database ties this call to ringtone storage.
     */
    suspend fun clear() {
        val dao = viewModel.ringtoneDao
        // c_2.y takes the caller's continuation as its second argument
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            c_2.y(dao.database, continuation, SwitchLambda1(23), false, true)
        }
    }
}
