package com.testing.iphonewallpaper.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for table OtherWallpaperData; the constructor properties come first, which gives
 * the column order url, wallpaperType, id, favourit, wallpaperLocalPath.
 */
@Entity
data class OtherWallpaperData(var url: String, var wallpaperType: String) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var favourit: Boolean = false
    var wallpaperLocalPath: String = ""
}
