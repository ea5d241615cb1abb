/*
 * Supplies Room's database setup for the favorites, ringtone and other-wallpaper tables. It
 * provides an open delegate, an invalidation tracker over the three tables and a clear routine,
 * declares no auto migrations, and builds each DAO lazily on first use. The table names in the
 * tracker and in clearAllTables must stay in step. WallpaperDatabaseDelegate calls back into
 * initInvalidationTracker when the database opens.
 */
package com.testing.iphonewallpaper.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.database.FavDao
import app.database.OtherWallpaperDao
import app.database.RingtoneDao
import app.database.WallpaperDatabaseDelegate
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

class DB_Impl : DB() {
    override fun createOpenDelegate(): RoomOpenDelegate {
        // Passes this database so the delegate can reach initInvalidationTracker when a connection
        // opens.
        return WallpaperDatabaseDelegate(this)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = LinkedHashMap<String, String>()
        val viewTables = LinkedHashMap<String, Set<String>>()
        // The empty maps mean no shadow tables and no views, so only these three tables notify
        // observers when their rows change.
        return InvalidationTracker(
            this,
            shadowTablesMap,
            viewTables,
            "fav_wallpaper",
            "RingtoneData",
            "OtherWallpaperData"
        )
    }

    /** For WallpaperDatabaseDelegate.onOpen (Room's generated delegate is an inner object). */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    override fun clearAllTables() {
        // Deletes every row of the same three tables; false tells Room there are no foreign keys
        // to handle.
        super.performClear(false, "fav_wallpaper", "RingtoneData", "OtherWallpaperData")
    }

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = ArrayList()

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val map = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // Each DAO maps to an empty list, so none of them needs a type converter.
        map.put(FavDao::class, emptyList())
        map.put(RingtoneDao::class, emptyList())
        map.put(OtherWallpaperDao::class, emptyList())
        return map
    }

    /**
     * Each accessor builds its DAO on the first call and returns that same instance on every later
     * call.
     */
    override fun firstDao(): FavDao = favoritesDao.value
    override fun secondDao(): OtherWallpaperDao = otherWallpaperDao.value
    override fun thirdDao(): RingtoneDao = ringtoneDao.value

    private val favoritesDao = lazy {
        FavDao(this)
    }

    private val ringtoneDao = lazy {
        RingtoneDao(this)
    }

    private val otherWallpaperDao = lazy {
        OtherWallpaperDao(this)
    }
}
