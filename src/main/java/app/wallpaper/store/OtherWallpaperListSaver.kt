package app.wallpaper.store

import app.callable.DaoCallable
import com.bumptech.glide.c_2
import java.util.ArrayList
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class OtherWallpaperListSaver(private val viewModel: WallpaperViewModel, private val items: ArrayList<Any>) {
    /**
     * Any value c_2.y returns besides COROUTINE_SUSPENDED ends save immediately, and that value is
     * discarded here.
     */
    suspend fun save() {
        val dao = viewModel.otherWallpaperDao
        // c_2.y takes the caller's continuation as its second argument
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            c_2.y(dao.database, continuation, DaoCallable(3, dao, items), false, true)
        }
    }

}
