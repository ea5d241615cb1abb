package com.testing.iphonewallpaper.db

import dao.DaoInitializer
import dao.FavoritesDao
import dao.OtherWallpaperDao
import dao.RingtoneDao
import app.database.WallpaperDatabaseDelegate
import app.wallpaper.data.DatabaseSchema
import app.wallpaper.data.TransitionPlan
import kotlin.reflect.KClass

class DB_Impl : DB() {
    override fun createInvalidationTracker(): TransitionPlan {
        return WallpaperDatabaseDelegate(this)
    }

    override fun createOpenHelper(): DatabaseSchema {
        val map = LinkedHashMap<String, String>()
        val map2 = LinkedHashMap<String, Set<String>>()
        return DatabaseSchema(
            this,
            map,
            map2,
            "fav_wallpaper",
            "RingtoneData",
            "OtherWallpaperData"
        )
    }

    override fun getAutoMigrations(
        map: LinkedHashMap<KClass<*>, List<Any>>,
    ): List<Any> = ArrayList()

    override fun getRequiredAutoMigrationSpecs(): Set<KClass<*>> = LinkedHashSet()

    /**
     * Every DAO is registered with an empty converter list.
     */
    override fun getRequiredTypeConverters(): LinkedHashMap<KClass<*>, List<Any>> {
        val map = LinkedHashMap<KClass<*>, List<Any>>()
        map.put(FavoritesDao::class, emptyList())
        map.put(RingtoneDao::class, emptyList())
        map.put(OtherWallpaperDao::class, emptyList())
        return map
    }

    /**
     * The cast throws ClassCastException if the lazy value is not a FavoritesDao, so each getter
     * and its initializer index must stay paired.
     */
    override fun getFavoritesDao(): FavoritesDao = favoritesDao.value as FavoritesDao
    override fun getOtherWallpaperDao(): OtherWallpaperDao = otherWallpaperDao.value as OtherWallpaperDao
    override fun getRingtoneDao(): RingtoneDao = ringtoneDao.value as RingtoneDao

    /**
     * Built on first call to the matching getter; Kotlin's default lazy mode is synchronized, so
     * concurrent callers share one instance.
     */
    private val favoritesDao = lazy(
        DaoInitializer(this, 0)
    )

    private val ringtoneDao = lazy(
        DaoInitializer(this, 1)
    )

    private val otherWallpaperDao = lazy(
        DaoInitializer(this, 2)
    )
}
