package filter

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.testing.iphonewallpaper.model.OtherWallpaperData

/** WallpaperFragment's category query ([kind] 2): the wallpapers whose wallpaperType is [type]. */
class WallpaperFilter(val type: String, val kind: Int) : (SQLiteConnection) -> List<OtherWallpaperData> {
    override fun invoke(db: SQLiteConnection): List<OtherWallpaperData> {
        val stmt = db.prepare("SELECT * FROM OtherWallpaperData WHERE wallpaperType = ?")
        val list = ArrayList<OtherWallpaperData>()
        try {
            stmt.bindText(1, type)
            val url = getColumnIndexOrThrow(stmt, "url")
            val wallpaperType = getColumnIndexOrThrow(stmt, "wallpaperType")
            val id = getColumnIndexOrThrow(stmt, "id")
            val favourit = getColumnIndexOrThrow(stmt, "favourit")
            val localPath = getColumnIndexOrThrow(stmt, "wallpaperLocalPath")
            while (stmt.step()) {
                val item = OtherWallpaperData(url = stmt.getText(url), wallpaperType = stmt.getText(wallpaperType))
                item.id = stmt.getLong(id)
                item.favourit = stmt.getLong(favourit) != 0L
                item.wallpaperLocalPath = stmt.getText(localPath)
                list.add(item)
            }
        } finally {
            stmt.close()
        }
        return list
    }
}
