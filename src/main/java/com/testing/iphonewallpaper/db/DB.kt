package com.testing.iphonewallpaper.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.database.FavDao
import app.database.OtherWallpaperDao
import app.database.RingtoneDao
import com.testing.iphonewallpaper.model.FavWallpaper
import com.testing.iphonewallpaper.model.OtherWallpaperData
import com.testing.iphonewallpaper.model.RingtoneData

/**
 * The app's Room database all_mobile_wallpaper.db, schema version 5. Room builds DB_Impl (the
 * hand-written generated code) for it. The DAO getters carry the names SwitchingProvider calls:
 * firstDao (service 9), secondDao (12), thirdDao (11).
 */
@Database(entities = [FavWallpaper::class, RingtoneData::class, OtherWallpaperData::class], version = 5, exportSchema = false)
abstract class DB : RoomDatabase() {
    abstract fun firstDao(): FavDao
    abstract fun secondDao(): OtherWallpaperDao
    abstract fun thirdDao(): RingtoneDao

    companion object {
        /**
         * The four migrations SwitchingProvider adds. Their SQL is in no file, so none is made up:
         * each one stops the open with this message instead of guessing an older schema. A fresh
         * install (created at version 5) never runs them.
         */
        private fun missing(from: Int, to: Int) = object : Migration(from, to) {
            override fun migrate(connection: SQLiteConnection) {
                throw IllegalStateException("Migration $from->$to of all_mobile_wallpaper.db: its SQL is not in the sources")
            }
        }

        @JvmField val FIRST_MIGRATION: Migration = missing(1, 2)
        @JvmField val SECOND_MIGRATION: Migration = missing(2, 3)
        @JvmField val THIRD_MIGRATION: Migration = missing(3, 4)
        @JvmField val FOURTH_MIGRATION: Migration = missing(4, 5)
    }
}
