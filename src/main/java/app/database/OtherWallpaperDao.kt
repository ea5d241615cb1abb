package app.database

import androidx.room.RoomDatabase

/**
 * DAO of table OtherWallpaperData (generated-_Impl shape): the database and the insert adapter
 * that DaoCallable 2 and 3 use. Query/update bodies: SwitchLambda1 18–21, filter.WallpaperFilter,
 * LocalPathUpdater kind 0, viewmodel.UpdateWallpaperTask; callers: app/wallpaper/store/OtherWallpaper*.
 */
class OtherWallpaperDao(val database: RoomDatabase) {
    val insertAdapter = WallpaperInsertAdapter(0)
}
