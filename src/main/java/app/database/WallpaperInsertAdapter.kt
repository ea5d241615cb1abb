package app.database

import android.content.Context
import androidx.room.PooledConnection
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.util.ArrayList
import model.OtherWallpaperEntity
import model.RingtoneEntity

/**
 * kind 0 inserts OtherWallpaperEntity into OtherWallpaperData, and any other kind inserts
 * RingtoneEntity into RingtoneData. Since bind casts, a wrong entity type throws
 * ClassCastException.
 */
class WallpaperInsertAdapter(val kind: Int) {
    fun insertAll(connection: SQLiteConnection, entities: ArrayList<Any?>) {
        when (kind) {
            0 -> {
                // nullif(?, 0) turns id 0 into NULL so AUTOINCREMENT assigns one. OR IGNORE skips
                // a row that breaks a constraint, such as an existing id, instead of failing the
                // batch.
                val stmt = connection.prepare("INSERT OR IGNORE INTO `OtherWallpaperData` (`url`,`wallpaperType`,`id`,`favourit`,`wallpaperLocalPath`) VALUES (?,?,nullif(?, 0),?,?)")
                stmt.use {
                    for (item in entities) {
                        // Null entries are skipped.
                        if (item != null) {
                            bind(stmt, item)
                            stmt.step()
                            // reset lets the one prepared statement serve the next item. Every
                            // parameter is rebound each time, so no value carries over.
                            stmt.reset()
                        }
                    }
                }
            }
            else -> {
                val stmt = connection.prepare("INSERT OR IGNORE INTO `RingtoneData` (`id`,`url`,`audioLocalPath`,`isDownload`) VALUES (nullif(?, 0),?,?,?)")
                stmt.use {
                    for (item in entities) {
                        if (item != null) {
                            bind(stmt, item)
                            stmt.step()
                            stmt.reset()
                        }
                    }
                }
            }
        }
    }

    fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            0 -> {
                val ent = entity as OtherWallpaperEntity
                statement.bindText(1, ent.url)
                statement.bindText(2, ent.wallpaperType)
                // For example, id 0 gets a new id, while id 7 becomes row 7 or is ignored if row 7
                // exists.
                statement.bindLong(3, ent.id)
                // Booleans are stored as 1 or 0 in INTEGER columns.
                statement.bindLong(4, (if (ent.favourit) 1L else 0L))
                statement.bindText(5, ent.wallpaperLocalPath)
            }
            else -> {
                val ent = entity as RingtoneEntity
                statement.bindLong(1, ent.id)
                statement.bindText(2, ent.url)
                statement.bindText(3, ent.audioLocalPath)
                statement.bindLong(4, (if (ent.isDownload) 1L else 0L))
            }
        }
    }

    companion object {
        @JvmStatic
        fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String?): RoomDatabase.Builder<T> {
            // Null, empty or blank names are rejected.
            if (name.isNullOrBlank()) throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            if (name == ":memory:") throw IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            return RoomDatabase.Builder(context, klass, name)
        }

        @JvmStatic
        suspend fun runSuspend(x: PooledConnection, name: String) {
            // Steps once, and result rows are not read.
            x.usePrepared(name) { it.step() }
        }
    }
}
