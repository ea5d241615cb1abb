/*
 * Inserts OtherWallpaperData or RingtoneData entities through Room's insert adapter, with kind
 * choosing the table for the SQL text, the batch loop and the binding alike. createQuery and
 * insertAll carry the same INSERT OR IGNORE statement for each kind. bind fills the placeholders
 * in the order of that statement's column list.
 */
package app.database

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.testing.iphonewallpaper.model.OtherWallpaperData
import com.testing.iphonewallpaper.model.RingtoneData
import java.util.ArrayList

/**
 * kind 0 inserts OtherWallpaperData rows, and any other kind inserts RingtoneData rows. Since bind casts, a wrong entity type throws
 * ClassCastException.
 */
class WallpaperInsertAdapter(val kind: Int) : EntityInsertAdapter<Any>() {
    /** Room's single-row insert (EntityInsertAdapter.insert) uses the same statements as insertAll. */
    override fun createQuery(): String = when (kind) {
        // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT picks the next id. An id of 7
        // is written as 7, and if a row with id 7 already exists, OR IGNORE skips the entity
        // without an error.
        0 -> "INSERT OR IGNORE INTO `OtherWallpaperData` (`url`,`wallpaperType`,`id`,`favourit`,`wallpaperLocalPath`) VALUES (?,?,nullif(?, 0),?,?)"
        else -> "INSERT OR IGNORE INTO `RingtoneData` (`id`,`url`,`audioLocalPath`,`isDownload`) VALUES (nullif(?, 0),?,?,?)"
    }

    /**
     * One statement is prepared for the whole list and closed by use when the loop ends or throws;
     * null entries are skipped.
     */
    fun insertAll(connection: SQLiteConnection, entities: ArrayList<Any?>) {
        when (kind) {
            0 -> {
                val stmt = connection.prepare("INSERT OR IGNORE INTO `OtherWallpaperData` (`url`,`wallpaperType`,`id`,`favourit`,`wallpaperLocalPath`) VALUES (?,?,nullif(?, 0),?,?)")
                stmt.use {
                    for (item in entities) {
                        if (item != null) {
                            bind(stmt, item)
                            stmt.step()
                            // reset lets the prepared statement run again for the next entity, and
                            // bind then overwrites every placeholder.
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

    public override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            0 -> {
                val ent = entity as OtherWallpaperData
                statement.bindText(1, ent.url)
                statement.bindText(2, ent.wallpaperType)
                statement.bindLong(3, ent.id)
                // The boolean is stored as 1 or 0 in the INTEGER NOT NULL favourit column.
                statement.bindLong(4, (if (ent.favourit) 1L else 0L))
                statement.bindText(5, ent.wallpaperLocalPath)
            }
            else -> {
                val ent = entity as RingtoneData
                statement.bindLong(1, ent.id)
                statement.bindText(2, ent.url)
                statement.bindText(3, ent.audioLocalPath)
                statement.bindLong(4, (if (ent.isDownload) 1L else 0L))
            }
        }
    }
}
