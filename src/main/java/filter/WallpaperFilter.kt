/*
 * Runs a bound SELECT over OtherWallpaperData for one wallpaperType and turns each row into an
 * OtherWallpaperData; no match gives an empty list.
 */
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
            // Columns are found by name, so the order of SELECT * does not matter; a missing
            // column throws before any row is read.
            val urlIndex = getColumnIndexOrThrow(stmt, "url")
            val wallpaperTypeIndex = getColumnIndexOrThrow(stmt, "wallpaperType")
            val idIndex = getColumnIndexOrThrow(stmt, "id")
            val favouritIndex = getColumnIndexOrThrow(stmt, "favourit")
            val localPathIndex = getColumnIndexOrThrow(stmt, "wallpaperLocalPath")
            while (stmt.step()) {
                val item = OtherWallpaperData(url = stmt.getText(urlIndex), wallpaperType = stmt.getText(wallpaperTypeIndex))
                item.id = stmt.getLong(idIndex)
                // Stored as an integer: 0 gives false, any other value gives true.
                item.favourit = stmt.getLong(favouritIndex) != 0L
                item.wallpaperLocalPath = stmt.getText(localPathIndex)
                list.add(item)
            }
        } finally {
            // Runs even if a lookup or step throws, so the statement is always closed.
            stmt.close()
        }
        return list
    }
}
