package app.download

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.viewModelScope
import app.wallpaper.store.RingtoneDownloadBlock
import app.wallpaper.store.WallpaperViewModel
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.launch

// Queued ringtone downloads run one at a time; index points at the next request to fetch.
object DownloadQueue {

    var downloading = false

    @JvmField
    val queue = ArrayList<DownloadRequest>()

    var index = 0

    /**
     * getDir creates the private directory if needed, named from filesDir's name.
     */
    private fun getOutputDirectory(c: Context): File {

        val cw = ContextWrapper(c)

        return cw.getDir(c.filesDir.name, Context.MODE_PRIVATE)

    }

    fun createOutputFile(c: Context): File {

        val directory = getOutputDirectory(c)

        var name = System.currentTimeMillis().toString()

        val extension = "mp3"

        name = "$name.$extension"

        return File(directory, name)

    }

    @JvmStatic
    fun enqueue(context: Context, appViewModel: WallpaperViewModel, request: DownloadRequest) {
        // A URL still in the queue (it empties once its last request is done) is not added again,
        // but a kind 0 task is scheduled on every call.
        if (!queue.contains(request)) {
            queue.add(request)
            appViewModel.viewModelScope.launch(block = RingtoneDownloadBlock(appViewModel, request.url, null))
        }

        thread { DownloadTask(0, context, appViewModel).invoke() }
    }
}
