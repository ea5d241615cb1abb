package app.wallpaper.store

import app.callable.DaoCallable
import com.bumptech.glide.c_2
import java.util.ArrayList
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class RingtoneListSaver(
    private val viewModel: WallpaperViewModel,
    private val items: ArrayList<Any>,
) {
    /**
     * Returns at once if c_2.y gives back a value other than COROUTINE_SUSPENDED; that result is
     * dropped either way.
     */
    suspend fun save() {
        val dao = viewModel.ringtoneDao
        // c_2.y takes the caller's continuation as its second argument
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            c_2.y(dao.database, continuation, DaoCallable(4, dao, items), false, true)
        }
    }
}
