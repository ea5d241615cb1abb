/*
 * Runs one database operation, chosen by caseIndex, on the SQLiteConnection passed in. Query cases
 * return the mapped rows as an ArrayList, and the update case returns Unit. Each query case
 * prepares a statement and resolves column indexes by name. It then steps through the rows,
 * building one entity per row. Finally it closes the statement in a finally block, so the
 * statement is released even when a column lookup or a read throws.
 */
package app.wallpaper.data

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.testing.iphonewallpaper.model.FavWallpaper
import com.testing.iphonewallpaper.model.OtherWallpaperData
import com.testing.iphonewallpaper.model.RingtoneData
import java.util.ArrayList

/**
 * The app DAO bodies (Room query/update lambdas over a SQLiteConnection), picked by caseIndex:
 * 17 favourites, 18 categories, 19/20 iPhone/other favourites, 21 'Iphone 14', 22/24 ringtones
 * (flow / one-shot), 23 clear the download flags. Any other input type throws ClassCastException.
 */
class SwitchLambda1(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * caseIndex is fixed at construction; any value outside 17..24 reaches the else branch and
     * throws AssertionError carrying that index, before input is touched.
     */
    override fun invoke(input: Any?): Any? {
        when (caseIndex) {
            17 -> {
                // The cast comes before prepare, so an input that is not a connection fails
                // without ever opening a statement.
                val db = input as SQLiteConnection
                val stmt = db.prepare("SELECT * FROM fav_wallpaper")
                val favWallpaperEntityList = ArrayList<FavWallpaper>()
                try {
                    // Column indexes are resolved once, before stepping, and getColumnIndexOrThrow
                    // fails if the result has no column of that name; because this is inside try,
                    // the statement still closes.
                    val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _cursorIndexOfWallpaperId = getColumnIndexOrThrow(stmt, "wallpaper_id")
                    // step returns true while a row is available and false after the last one, so
                    // an empty table skips the loop and yields an empty list.
                    while (stmt.step()) {
                        val _item: FavWallpaper
                        val tmpId = stmt.getLong(_cursorIndexOfId)
                        // wallpaper_id is read as a Long and narrowed with toInt, which keeps only
                        // the low 32 bits; for example 4294967297 becomes 1.
                        val tmpWallpaperId = stmt.getLong(_cursorIndexOfWallpaperId).toInt()
                        _item = FavWallpaper(id = tmpId, wallpaper_id = tmpWallpaperId)
                        favWallpaperEntityList.add(_item)
                    }
                } finally {
                    // Closing in finally releases the statement both after the last row and when a
                    // read throws; the list is returned only when every row was read.
                    stmt.close()
                }
                return favWallpaperEntityList
            }
            18 -> {
                val db = input as SQLiteConnection
                // With SELECT * and GROUP BY wallpaperType, SQLite returns one row per type and
                // takes the other columns from one row of that group. The groups come out in
                // ascending order of the type text.
                val stmt = db.prepare("SELECT * FROM OtherWallpaperData GROUP BY wallpaperType ORDER BY wallpaperType ASC")
                val otherWallpaperEntityList = ArrayList<OtherWallpaperData>()
                try {
                    val _cursorIndexOfUrl = getColumnIndexOrThrow(stmt, "url")
                    val _cursorIndexOfWallpaperType = getColumnIndexOrThrow(stmt, "wallpaperType")
                    val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    // The favourite flag is stored in a column spelled favourit, so the lookup
                    // must use that exact name.
                    val _cursorIndexOfIsFavourite = getColumnIndexOrThrow(stmt, "favourit")
                    val _cursorIndexOfWallpaperLocalPath = getColumnIndexOrThrow(stmt, "wallpaperLocalPath")
                    while (stmt.step()) {
                        val _item: OtherWallpaperData
                        val tmpUrl = stmt.getText(_cursorIndexOfUrl)
                        val tmpWallpaperType = stmt.getText(_cursorIndexOfWallpaperType)
                        // Only url and wallpaperType go through the constructor; id, favourit and
                        // wallpaperLocalPath are assigned on the new item afterwards.
                        _item = OtherWallpaperData(url = tmpUrl, wallpaperType = tmpWallpaperType)
                        _item.id = stmt.getLong(_cursorIndexOfId)
                        val tmpIsFavourite = stmt.getLong(_cursorIndexOfIsFavourite).toInt()
                        // SQLite has no boolean type, so any nonzero integer maps to true. The
                        // Long is narrowed to Int before the test, so a stored 4294967296 reads as
                        // false.
                        _item.favourit = tmpIsFavourite != 0
                        val tmpWallpaperLocalPath = stmt.getText(_cursorIndexOfWallpaperLocalPath)
                        _item.wallpaperLocalPath = tmpWallpaperLocalPath
                        otherWallpaperEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return otherWallpaperEntityList
            }
            19 -> {
                val db = input as SQLiteConnection
                // The bound text is wrapped in % wildcards by SQL concatenation, so binding
                // 'Iphone' gives the pattern '%Iphone%', matching any type that contains it.
                // SQLite's LIKE ignores ASCII case, so 'iphone 13' matches too. GROUP BY id then
                // keeps one row per id.
                val sql = "SELECT * FROM OtherWallpaperData WHERE favourit=1 AND wallpaperType LIKE '%' || ? || '%' " +
                        "GROUP BY id"
                val stmt = db.prepare(sql)
                val otherWallpaperEntityList = ArrayList<OtherWallpaperData>()
                try {
                    // SQL parameters are 1-based, so the single ? is bound at index 1 before the
                    // first step.
                    var _argIndex = 1
                    val tmpPrefix = "Iphone"
                    stmt.bindText(_argIndex, tmpPrefix)
                    val _cursorIndexOfUrl = getColumnIndexOrThrow(stmt, "url")
                    val _cursorIndexOfWallpaperType = getColumnIndexOrThrow(stmt, "wallpaperType")
                    val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _cursorIndexOfIsFavourite = getColumnIndexOrThrow(stmt, "favourit")
                    val _cursorIndexOfWallpaperLocalPath = getColumnIndexOrThrow(stmt, "wallpaperLocalPath")
                    while (stmt.step()) {
                        val _item: OtherWallpaperData
                        val tmpUrl = stmt.getText(_cursorIndexOfUrl)
                        val tmpWallpaperType = stmt.getText(_cursorIndexOfWallpaperType)
                        _item = OtherWallpaperData(url = tmpUrl, wallpaperType = tmpWallpaperType)
                        _item.id = stmt.getLong(_cursorIndexOfId)
                        val tmpIsFavourite = stmt.getLong(_cursorIndexOfIsFavourite).toInt()
                        _item.favourit = tmpIsFavourite != 0
                        val tmpWallpaperLocalPath = stmt.getText(_cursorIndexOfWallpaperLocalPath)
                        _item.wallpaperLocalPath = tmpWallpaperLocalPath
                        otherWallpaperEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return otherWallpaperEntityList
            }
            20 -> {
                val db = input as SQLiteConnection
                // This is the complement of case 19: it returns favourites whose type does not
                // contain 'Iphone' in any letter case. A row with a NULL wallpaperType matches
                // neither case, because NOT LIKE on NULL yields NULL.
                val sql = "SELECT * FROM OtherWallpaperData WHERE favourit=1 AND wallpaperType NOT LIKE '%' || ? || '%' " +
                        " GROUP BY id"
                val stmt = db.prepare(sql)
                val otherWallpaperEntityList = ArrayList<OtherWallpaperData>()
                try {
                    var _argIndex = 1
                    val tmpPrefix = "Iphone"
                    stmt.bindText(_argIndex, tmpPrefix)
                    val _cursorIndexOfUrl = getColumnIndexOrThrow(stmt, "url")
                    val _cursorIndexOfWallpaperType = getColumnIndexOrThrow(stmt, "wallpaperType")
                    val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _cursorIndexOfIsFavourite = getColumnIndexOrThrow(stmt, "favourit")
                    val _cursorIndexOfWallpaperLocalPath = getColumnIndexOrThrow(stmt, "wallpaperLocalPath")
                    while (stmt.step()) {
                        val _item: OtherWallpaperData
                        val tmpUrl = stmt.getText(_cursorIndexOfUrl)
                        val tmpWallpaperType = stmt.getText(_cursorIndexOfWallpaperType)
                        _item = OtherWallpaperData(url = tmpUrl, wallpaperType = tmpWallpaperType)
                        _item.id = stmt.getLong(_cursorIndexOfId)
                        val tmpIsFavourite = stmt.getLong(_cursorIndexOfIsFavourite).toInt()
                        _item.favourit = tmpIsFavourite != 0
                        val tmpWallpaperLocalPath = stmt.getText(_cursorIndexOfWallpaperLocalPath)
                        _item.wallpaperLocalPath = tmpWallpaperLocalPath
                        otherWallpaperEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return otherWallpaperEntityList
            }
            21 -> {
                val db = input as SQLiteConnection
                // This is an exact text comparison with 'Iphone 14', not a pattern as in cases 19
                // and 20. There is no favourite filter, so every row of that type is returned.
                val stmt = db.prepare("SELECT * FROM OtherWallpaperData WHERE wallpaperType == 'Iphone 14'")
                val otherWallpaperEntityList = ArrayList<OtherWallpaperData>()
                try {
                    val _cursorIndexOfUrl = getColumnIndexOrThrow(stmt, "url")
                    val _cursorIndexOfWallpaperType = getColumnIndexOrThrow(stmt, "wallpaperType")
                    val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _cursorIndexOfIsFavourite = getColumnIndexOrThrow(stmt, "favourit")
                    val _cursorIndexOfWallpaperLocalPath = getColumnIndexOrThrow(stmt, "wallpaperLocalPath")
                    while (stmt.step()) {
                        val _item: OtherWallpaperData
                        val tmpUrl = stmt.getText(_cursorIndexOfUrl)
                        val tmpWallpaperType = stmt.getText(_cursorIndexOfWallpaperType)
                        _item = OtherWallpaperData(url = tmpUrl, wallpaperType = tmpWallpaperType)
                        _item.id = stmt.getLong(_cursorIndexOfId)
                        val tmpIsFavourite = stmt.getLong(_cursorIndexOfIsFavourite).toInt()
                        _item.favourit = tmpIsFavourite != 0
                        val tmpWallpaperLocalPath = stmt.getText(_cursorIndexOfWallpaperLocalPath)
                        _item.wallpaperLocalPath = tmpWallpaperLocalPath
                        otherWallpaperEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return otherWallpaperEntityList
            }
            22 -> {
                val db = input as SQLiteConnection
                // The whole table is read with no filter or ORDER BY, so the row order is whatever
                // SQLite returns.
                val stmt = db.prepare("SELECT * FROM RingtoneData")
                val ringtoneEntityList = ArrayList<RingtoneData>()
                try {
                    val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _cursorIndexOfUrl = getColumnIndexOrThrow(stmt, "url")
                    val _cursorIndexOfAudioLocalPath = getColumnIndexOrThrow(stmt, "audioLocalPath")
                    val _cursorIndexOfIsDownload = getColumnIndexOrThrow(stmt, "isDownload")
                    while (stmt.step()) {
                        val _item: RingtoneData
                        val tmpId = stmt.getLong(_cursorIndexOfId)
                        val tmpUrl = stmt.getText(_cursorIndexOfUrl)
                        // id and url go through the constructor; audioLocalPath and isDownload are
                        // set on the item afterwards.
                        _item = RingtoneData(id = tmpId, url = tmpUrl)
                        val tmpAudioLocalPath = stmt.getText(_cursorIndexOfAudioLocalPath)
                        _item.audioLocalPath = tmpAudioLocalPath
                        val tmpIsDownload = stmt.getLong(_cursorIndexOfIsDownload).toInt()
                        // As with favourit, any nonzero value after narrowing to Int becomes true.
                        _item.isDownload = tmpIsDownload != 0
                        ringtoneEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return ringtoneEntityList
            }
            23 -> {
                val db = input as SQLiteConnection
                // Clears the flag on every row. The value returned by step() is ignored.
                val stmt = db.prepare("UPDATE RingtoneData SET isDownload=0")
                try {
                    // A single step executes the whole UPDATE; it produces no rows, so there is
                    // nothing to loop over.
                    stmt.step()
                } finally {
                    stmt.close()
                }
                // Unit only signals completion; the number of changed rows is not reported.
                return Unit
            }
            24 -> {
                val db = input as SQLiteConnection
                // This case uses the same query and row mapping as case 22, so both indexes
                // produce equal lists for the same table contents.
                val stmt = db.prepare("SELECT * FROM RingtoneData")
                val ringtoneEntityList = ArrayList<RingtoneData>()
                try {
                    val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _cursorIndexOfUrl = getColumnIndexOrThrow(stmt, "url")
                    val _cursorIndexOfAudioLocalPath = getColumnIndexOrThrow(stmt, "audioLocalPath")
                    val _cursorIndexOfIsDownload = getColumnIndexOrThrow(stmt, "isDownload")
                    while (stmt.step()) {
                        val _item: RingtoneData
                        val tmpId = stmt.getLong(_cursorIndexOfId)
                        val tmpUrl = stmt.getText(_cursorIndexOfUrl)
                        _item = RingtoneData(id = tmpId, url = tmpUrl)
                        val tmpAudioLocalPath = stmt.getText(_cursorIndexOfAudioLocalPath)
                        _item.audioLocalPath = tmpAudioLocalPath
                        val tmpIsDownload = stmt.getLong(_cursorIndexOfIsDownload).toInt()
                        _item.isDownload = tmpIsDownload != 0
                        ringtoneEntityList.add(_item)
                    }
                } finally {
                    stmt.close()
                }
                return ringtoneEntityList
            }
            else -> throw AssertionError(caseIndex)
        }
    }

}
