package app.query

import androidx.sqlite.SQLiteConnection

/**
 * RingtoneDao body: marks the ringtone with this url as downloading (RingtoneUrlUpdater, called
 * when DownloadQueue queues the url), which shows its progress bar.
 */
class UrlCallable(val url: String) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val stmt = connection.prepare("UPDATE RingtoneData SET isDownload=1 WHERE url=?")
        try {
            stmt.bindText(1, url)
            stmt.step()
        } finally {
            stmt.close()
        }
    }
}
