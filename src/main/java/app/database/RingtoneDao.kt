package app.database

import androidx.room.RoomDatabase

/**
 * DAO of table RingtoneData (generated-_Impl shape): the database and the insert adapter that
 * DaoCallable 4 uses. Query/update bodies: SwitchLambda1 22–24, LocalPathUpdater kind 1,
 * UrlCallable; callers: app/wallpaper/store/Ringtone*.
 */
class RingtoneDao(val database: RoomDatabase) {
    val insertAdapter = WallpaperInsertAdapter(1)
}
