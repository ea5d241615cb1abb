package download

import android.content.Context
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import app.listener.DownloadState
import java.io.File

/** The viewer's download state: who hears about it and whether the user cancelled it (DownloadTask 5). */
class VideoDownloader(val activity: FragmentActivity) {
    var listener: DownloadState? = null

    @Volatile
    var cancelled = false

    companion object {
        /** A new file for one downloaded wallpaper in the app's own pictures folder. */
        fun createFile(context: Context): File {
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
            dir.mkdirs()
            return File(dir, "wallpaper_" + System.currentTimeMillis() + ".jpg")
        }
    }
}
