package app.database

import androidx.room.RoomDatabase

/**
 * DAO of table fav_wallpaper, in the shape of Room's generated _Impl: it holds the database its
 * query bodies run on (SwitchLambda1 case 17, read by WallpaperViewModel).
 */
class FavDao(val database: RoomDatabase)
