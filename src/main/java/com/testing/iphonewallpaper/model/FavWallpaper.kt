package com.testing.iphonewallpaper.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for table fav_wallpaper (WallpaperDatabaseDelegate's schema); properties are named
 * as the columns.
 */
@Entity(tableName = "fav_wallpaper")
data class FavWallpaper(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "wallpaper_id") val wallpaper_id: Int,
)
