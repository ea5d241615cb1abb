/*
 * Tells Room how to build, drop and check a version-5 database with three tables: fav_wallpaper,
 * RingtoneData and OtherWallpaperData. createAllTables creates them along with room_master_table
 * and stores the identity hash there. onOpen passes the connection to the database's invalidation
 * tracker, and onPreMigrate drops FTS sync triggers before a migration. onValidateSchema compares
 * each table as read from the file with its expected layout. The CREATE statements and the
 * expected columns describe the same tables, so a change to one needs the same change to the
 * other.
 */
package app.database

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.testing.iphonewallpaper.db.DB_Impl

/**
 * The second hash passed here is the same string that createAllTables writes into
 * room_master_table, so the two must stay equal.
 */
class WallpaperDatabaseDelegate(
    val database: DB_Impl,
) : RoomOpenDelegate(5, "e5d7588d93032254380431d258907283", "350a5c12f24441d0680772736d490e83") {

    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `fav_wallpaper` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wallpaper_id` INTEGER NOT NULL)"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `RingtoneData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `audioLocalPath` TEXT NOT NULL, `isDownload` INTEGER NOT NULL)"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `OtherWallpaperData` (`url` TEXT NOT NULL, `wallpaperType` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favourit` INTEGER NOT NULL, `wallpaperLocalPath` TEXT NOT NULL)"
        )
        // Row id 42 holds the identity hash, and INSERT OR REPLACE keeps that single row in place
        // if this runs again.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '350a5c12f24441d0680772736d490e83')"
        )
    }

    /**
     * Only the three entity tables are dropped here; room_master_table is left as it is.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `fav_wallpaper`")
        connection.execSQL("DROP TABLE IF EXISTS `RingtoneData`")
        connection.execSQL("DROP TABLE IF EXISTS `OtherWallpaperData`")
    }

    override fun onCreate(connection: SQLiteConnection) {}

    override fun onOpen(connection: SQLiteConnection) {
        // internalInitInvalidationTracker is protected in RoomDatabase: DB_Impl passes it on.
        database.initInvalidationTracker(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {}

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    /**
     * Tables are checked in the order fav_wallpaper, RingtoneData, OtherWallpaperData. The first
     * mismatch returns false with the expected and found layouts in the message, so the tables
     * after it go unchecked.
     */
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
        val cols0 = mutableMapOf("id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1), "wallpaper_id" to TableInfo.Column("wallpaper_id", "INTEGER", true, 0, null, 1))
        // Empty sets mean no foreign keys or indices are expected, so an index found on
        // fav_wallpaper makes the comparison fail.
        val fks0 = mutableSetOf<TableInfo.ForeignKey>()
        val idx0 = mutableSetOf<TableInfo.Index>()
        val e0 = TableInfo("fav_wallpaper", cols0, fks0, idx0)
        val f0 = TableInfo.read(connection, "fav_wallpaper")
        if (e0 != f0) return RoomOpenDelegate.ValidationResult(false, "fav_wallpaper(com.testing.iphonewallpaper.model.FavWallpaper).\n Expected:\n$e0\n Found:\n$f0")

        val cols1 = mutableMapOf("id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1), "url" to TableInfo.Column("url", "TEXT", true, 0, null, 1), "audioLocalPath" to TableInfo.Column("audioLocalPath", "TEXT", true, 0, null, 1), "isDownload" to TableInfo.Column("isDownload", "INTEGER", true, 0, null, 1))
        val fks1 = mutableSetOf<TableInfo.ForeignKey>()
        val idx1 = mutableSetOf<TableInfo.Index>()
        val e1 = TableInfo("RingtoneData", cols1, fks1, idx1)
        val f1 = TableInfo.read(connection, "RingtoneData")
        if (e1 != f1) return RoomOpenDelegate.ValidationResult(false, "RingtoneData(com.testing.iphonewallpaper.model.RingtoneData).\n Expected:\n$e1\n Found:\n$f1")

        // Columns are keyed by name, so their order here need not follow the CREATE statement.
        // What has to match is the type, NOT NULL and primary key position, with only id at
        // position 1.
        val cols2 = mutableMapOf("url" to TableInfo.Column("url", "TEXT", true, 0, null, 1), "wallpaperType" to TableInfo.Column("wallpaperType", "TEXT", true, 0, null, 1), "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1), "favourit" to TableInfo.Column("favourit", "INTEGER", true, 0, null, 1), "wallpaperLocalPath" to TableInfo.Column("wallpaperLocalPath", "TEXT", true, 0, null, 1))
        val fks2 = mutableSetOf<TableInfo.ForeignKey>()
        val idx2 = mutableSetOf<TableInfo.Index>()
        val e2 = TableInfo("OtherWallpaperData", cols2, fks2, idx2)
        val f2 = TableInfo.read(connection, "OtherWallpaperData")
        if (e2 != f2) return RoomOpenDelegate.ValidationResult(false, "OtherWallpaperData(com.testing.iphonewallpaper.model.OtherWallpaperData).\n Expected:\n$e2\n Found:\n$f2")

        return RoomOpenDelegate.ValidationResult(true, null)
    }
}
