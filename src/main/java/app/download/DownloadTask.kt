/*
 * Runs one of three download jobs chosen by kind, each reading its inputs from firstArg and
 * secondArg. Kind 0 shares state with DownloadQueue: it fetches the request at index into a new
 * file, reports the path (or an empty one) to the view model, advances index and starts another
 * kind 0 task on a new thread, so the queue drains as a chain until index reaches its size and is
 * reset. Kind 4 copies a local file into Pictures and reports success to the fragment. Any other
 * kind streams a URL into a file, sending status codes through the downloader's listener.
 */
package app.download

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import app.util2.ScanListener
import download.VideoDownloader
import app.wallpaper.store.WallpaperViewModel
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import kotlin.math.roundToInt

/**
 * kind picks the branch invoke runs (0 ringtone queue, 4 save to Pictures, 5 and above wallpaper
 * download), and each branch casts firstArg and secondArg to its own types, so a wrong pair fails
 * with ClassCastException.
 */
class DownloadTask(
    val kind: Int,
    val firstArg: Any,
    val secondArg: Any,
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> {
            // Downloads the queued ringtone at the current index, then schedules the next one.
            val viewModel = secondArg as WallpaperViewModel

            // When a task is already running, this call returns without doing any work. The
            // running task re-reads the queue size on each step, so its chain still reaches a
            // request added in the meantime.
            if (!DownloadQueue.downloading) {
                DownloadQueue.downloading = true

                // Past the last request the flag is cleared and the queue starts empty again.
                if (DownloadQueue.index >= DownloadQueue.queue.size) {
                    DownloadQueue.downloading = false
                    DownloadQueue.index = 0
                    DownloadQueue.queue.clear()
                } else {
                    // Requests are fetched in insertion order and stay in the list after fetching;
                    // only the reset empties it.
                    val url = DownloadQueue.queue[DownloadQueue.index].url

                    var connection: HttpURLConnection? = null
                    var inputStream: InputStream? = null
                    var outputStream: OutputStream? = null

                    try {
                        connection = URL(url).openConnection() as HttpURLConnection

                        connection.connect()

                        val responseCode = connection.responseCode

                        val context = firstArg as Context

                        // A non-OK status is not an exception here: the request is reported with
                        // an empty path, and the chain still moves on to the next index.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            inputStream = connection.inputStream
                            val outputFile = DownloadQueue.createOutputFile(context)
                            outputStream = FileOutputStream(outputFile)

                            val data = ByteArray(DEFAULT_BUFFER_SIZE)
                            var bytesRead: Int
                            while (inputStream!!.read(data).also { bytesRead = it } != -1) {
                                outputStream.write(data, 0, bytesRead)
                            }
                            outputStream.flush()

                            // The flag is cleared before the follow-up task starts, because a task
                            // that finds it set does nothing.
                            DownloadQueue.downloading = false
                            viewModel.downloadRingtone(url, outputFile.path)
                        } else {
                            DownloadQueue.downloading = false
                            viewModel.downloadRingtone(url, "")
                        }

                        // Each answered request moves the index by one. For example, with three
                        // queued requests the fourth task finds index 3 and performs the reset.
                        DownloadQueue.index++

                        thread { DownloadTask(0, context, viewModel).invoke() }
                    } catch (e: Exception) {
                        // An exception skips both the index step and the follow-up thread, so the
                        // chain stops here. A later enqueue then starts a task that retries the
                        // same index.
                        e.printStackTrace()
                        DownloadQueue.downloading = false
                        viewModel.downloadRingtone(url, "")
                    } finally {
                        try {
                            if (outputStream != null) outputStream.close()
                            if (inputStream != null) inputStream.close()
                            DownloadQueue.downloading = false
                        } catch (ignored: IOException) {
                        }
                        if (connection != null) {
                            connection.disconnect()
                        }
                    }
                }
            }
            Unit
        }

        4 -> {
            // Copies the wallpaper into the public Pictures folder and reports the result on the UI thread.
            val fragment = this.firstArg as ViewWallpaperFragment

            val activity = fragment.requireActivity()

            val wallpaperDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + "/Iphone Wallpaper")

            if (!wallpaperDir.exists()) {
                // mkdir fails when a parent folder is missing, in which case mkdirs creates the
                // whole path.
                if (!wallpaperDir.mkdir()) wallpaperDir.mkdirs()
            }

            val sourceFile = this.secondArg as File

            // The copy keeps the source file name, so saving the same file again writes over the
            // earlier copy.
            val destinationFile = File(wallpaperDir, sourceFile.name)


            var fileOutputStream: FileOutputStream? = null

            var fileInputStream: FileInputStream? = null

            var result = false

            try {

                fileOutputStream = FileOutputStream(destinationFile)

                fileInputStream = FileInputStream(sourceFile)


                val sourceChannel = fileInputStream.channel
                val destChannel = fileOutputStream.channel

                sourceChannel.transferTo(0, sourceChannel.size(), destChannel)

                fileInputStream.close()
                try {
                    // A scan failure is swallowed so that it cannot turn a completed copy into a
                    // failed result.
                    MediaScannerConnection.scanFile(
                        activity,
                        arrayOf(destinationFile.path),
                        null,
                        ScanListener()
                    )
                } catch (ignore: Exception) {
                }

                sourceChannel.close()
                destChannel.close()
                // result becomes true only when every step above ran without an exception; any
                // failure leaves it false.
                result = true
            } catch (ignored: Exception) {
            } finally {

                fileInputStream?.close()

                fileOutputStream?.close()

            }
            // Posting through runOnUiThread keeps the fragment callback on the main thread,
            // whichever thread ran this branch.
            fragment.requireActivity().runOnUiThread { fragment.onWallpaperSaved(result) }
        }

        else -> {
            // Streams the video into a local file and reports progress, completion, cancellation or failure.
            val fragment = this.firstArg as ViewWallpaperFragment

            val downloader = fragment.videoDownloader

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            val url = this.secondArg as String
            // Resetting the flag first keeps a cancel left over from an earlier download from
            // stopping this one at once.
            downloader.cancelled = false

            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.connect()
                // Status codes sent to the listener: 1 progress, 2 failure (bad status or
                // exception), 3 finished with the file path, 4 stopped by cancel.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    val loadingCallback = downloader.listener
                    loadingCallback?.onDownloadUpdate(0, 2, "")
                } else {
                    val contentLength = connection.contentLength

                    inputStream = connection.inputStream
                    val outputFile = VideoDownloader.createFile(downloader.activity)

                    outputStream = FileOutputStream(outputFile)

                    val data = ByteArray(DEFAULT_BUFFER_SIZE)
                    var total: Long = 0
                    var count: Int
                    // Stays true unless the whole stream was read before a cancellation.
                    var downloadFailed = true
                    // The cancel flag is checked before each read, so a cancel takes effect only
                    // after the chunk in progress has been written.
                    while (!downloader.cancelled) {
                        count = inputStream!!.read(data)
                        if (count == -1) {
                            downloadFailed = false
                            break
                        }

                        total += count.toLong()
                        // Progress is a rounded percentage of contentLength. For example, 500 of
                        // 2000 bytes gives 500 * 100.0 / 2000 = 25.
                        val progress =
                            (total * 100.0f / contentLength).roundToInt()
                        val loadingCallback = downloader.listener
                        loadingCallback?.onDownloadUpdate(progress, 1, "")

                        outputStream.write(data, 0, count)
                    }
                    if (!downloadFailed) {

                        val loadingCallback = downloader.listener

                        if (loadingCallback != null) {
                            val absolutePath = outputFile.absolutePath
                            loadingCallback.onDownloadUpdate(0, 3, absolutePath)
                        }

                    } else {
                        val loadingCallback = downloader.listener
                        // Code 4 means the loop ended on the cancel flag. Bytes already written
                        // stay in the output file, which is closed in finally.
                        loadingCallback?.onDownloadUpdate(0, 4, "")
                    }
                }
            } catch (e: Exception) {
                // Connection, read and write errors all land here and are reported with code 2,
                // the same as a bad status.
                e.printStackTrace()

                val loadingCallback = downloader.listener
                loadingCallback?.onDownloadUpdate(0, 2, "")
            } finally {
                try {
                    outputStream?.close()
                    inputStream?.close()
                } catch (ignored: IOException) {
                }

                if (connection != null) {
                    connection.disconnect()
                }
            }
            Unit
        }
    }
}
