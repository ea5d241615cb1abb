package app.wallpaper.store

import androidx.lifecycle.b0
import androidx.lifecycle.g0_2
import app.coroutines.CoroutineBuilders
import app.database.FavDao
import app.database.OtherWallpaperDao
import app.database.RingtoneDao
import app.expression.script.ScriptUtils
import app.wallpaper.data.SwitchLambda1

class WallpaperViewModel(
    favDao: FavDao,
    val ringtoneDao: RingtoneDao,
    val otherWallpaperDao: OtherWallpaperDao
) : g0_2() {
    /**
     * The b0.a result is discarded, unlike the ringtones and otherWallpapers properties, so only
     * the call itself matters.
     */
    init {
        b0.a(
            ScriptUtils.createTableFlow(
                favDao.database,
                arrayOf("fav_wallpaper"),
                SwitchLambda1(17)
            ))
    }

    val ringtones = b0.a(
        ScriptUtils.createTableFlow(
            ringtoneDao.database,
            arrayOf("RingtoneData"),
            SwitchLambda1(22)
        ))

    val otherWallpapers = b0.a(
        ScriptUtils.createTableFlow(
            otherWallpaperDao.database,
            arrayOf("OtherWallpaperData"),
            SwitchLambda1(18)
        ))

    /**
     * Runs after ringtones and otherWallpapers are set, since Kotlin runs property initialisers
     * and init blocks in textual order.
     */
    init {
        b0.a(
            ScriptUtils.createTableFlow(
                otherWallpaperDao.database,
                arrayOf("OtherWallpaperData"),
                SwitchLambda1(21)
            ))
    }

    fun downloadRingtone(url: String, localPath: String?) {
        CoroutineBuilders.launch(b0.i(this), null, RingtoneDownloadBlock(this, url, localPath, null), 3)
    }
}
