package filter

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.testing.iphonewallpaper.model.OtherWallpaperData

/**
 * OtherWallpaperDao body: the wallpapers of one category (WallpaperFragment, any type other than
 * the two favourite lists), read like SwitchLambda1 18–21.
 */
class WallpaperFilter(val wallpaperType: String) : (SQLiteConnection) -> List<OtherWallpaperData> {
    override fun invoke(connection: SQLiteConnection): List<OtherWallpaperData> {
        val stmt = connection.prepare("SELECT * FROM OtherWallpaperData WHERE wallpaperType = ?")
        val list = ArrayList<OtherWallpaperData>()
        try {
            stmt.bindText(1, wallpaperType)
            val urlIndex = getColumnIndexOrThrow(stmt, "url")
            val typeIndex = getColumnIndexOrThrow(stmt, "wallpaperType")
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val favouritIndex = getColumnIndexOrThrow(stmt, "favourit")
            val pathIndex = getColumnIndexOrThrow(stmt, "wallpaperLocalPath")
            while (stmt.step()) {
                val item = OtherWallpaperData(url = stmt.getText(urlIndex), wallpaperType = stmt.getText(typeIndex))
                item.id = stmt.getLong(idIndex)
                item.favourit = stmt.getLong(favouritIndex).toInt() != 0
                item.wallpaperLocalPath = stmt.getText(pathIndex)
                list.add(item)
            }
        } finally {
            stmt.close()
        }
        return list
    }
}
