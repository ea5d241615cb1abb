package com.testing.iphonewallpaper.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for table RingtoneData. Id 0 means "assign one" (the insert binds it through
 * nullif(?, 0)).
 */
@Entity
data class RingtoneData(@PrimaryKey(autoGenerate = true) var id: Long, var url: String) {
    var audioLocalPath: String = ""
    var isDownload: Boolean = false
}
