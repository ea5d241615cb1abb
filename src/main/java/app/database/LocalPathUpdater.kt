/*
 * Writes a local file path into the row whose url matches. The kind picks the table: 0 updates
 * OtherWallpaperData.wallpaperLocalPath, and any other value updates RingtoneData.audioLocalPath.
 */
package app.database

import androidx.sqlite.SQLiteConnection

class LocalPathUpdater(
    val path: String,
    val url: String,
    val kind: Int,
) : Function1<SQLiteConnection, Unit> {
    override fun invoke(connection: SQLiteConnection) {
        when (kind) {
            0 -> {
                val stmt = connection.prepare("UPDATE OtherWallpaperData SET wallpaperLocalPath=? WHERE url=?")
                try {
                    stmt.bindText(1, path)
                    stmt.bindText(2, url)
                    // A url that matches no row changes nothing here and raises no error; finally
                    // closes the statement even if a bind or step throws.
                    stmt.step()
                } finally {
                    stmt.close()
                }
            }
            else -> {
                val stmt = connection.prepare("UPDATE RingtoneData SET audioLocalPath=? WHERE url=?")
                try {
                    stmt.bindText(1, path)
                    stmt.bindText(2, url)
                    stmt.step()
                } finally {
                    stmt.close()
                }
            }
        }
    }
}
