package app.wallpaper.store

import app.callable.DaoCallable
import app.entity.OtherWallpaperEntity
import com.bumptech.glide.c_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class OtherWallpaperInserter(private val viewModel: WallpaperViewModel, private val wallpaper: OtherWallpaperEntity) {
    /**
     * Suspends until c_2.y resumes the continuation, unless c_2.y returns a result directly;
     * either way insert returns Unit.
     */
    suspend fun insert() {
        val dao = viewModel.otherWallpaperDao
        // c_2.y takes the caller's continuation as its second argument
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            c_2.y(dao.database, continuation, DaoCallable(2, dao, wallpaper), false, true)
        }
    }

}
