package app.download

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import androidx.fragment.app.L_2
import app.listener.DownloadState
import app.util2.ScanListener
import app.video.VideoDownloader
import app.wallpaper.store.WallpaperViewModel
import b9.a_2
import A9.g_2
import A9.m_2
import C9.x_2
import C9.y_2
import D9.c_2
import D9.t_2
import E9.q_2
import s0.h_2
import s0.l_2
import com.applovin.impl.V0
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment
import kotlinx.serialization.json.internal.JsonException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.roundToInt

/**
 * kind picks the branch invoke runs, and each branch casts firstArg and secondArg to its own
 * types, so a wrong pair fails with ClassCastException.
 */
class DownloadTask(
    val kind: Int,
    val firstArg: Any,
    val secondArg: Any,
) : a_2<Any> {

    /**
     * Always builds a kind 3 task from state and entry; the flag is not stored.
     */
    constructor(state: l_2, entry: h_2, flag: Boolean) : this(3, state, entry)

    override fun invoke(): Any = when (kind) {
        0 -> {
            // Downloads the queued ringtone at the current index, then schedules the next one.
            val viewModel = secondArg as WallpaperViewModel

            // While a fetch is running, any further kind 0 task returns at once, so queued
            // requests are fetched one after another.
            if (!DownloadQueue.downloading) {
                DownloadQueue.downloading = true

                // Past the last request the flag is cleared and index goes back to 0, but the
                // queue keeps its entries.
                if (DownloadQueue.index >= DownloadQueue.queue.size) {
                    DownloadQueue.downloading = false
                    DownloadQueue.index = 0
                } else {
                    val url = DownloadQueue.queue[DownloadQueue.index].url

                    var connection: HttpURLConnection? = null
                    var inputStream: InputStream? = null
                    var outputStream: OutputStream? = null

                    try {
                        val url1 = URL(url)
                        connection = url1.openConnection() as HttpURLConnection

                        connection.connect()

                        val responseCode = connection.responseCode

                        val c = firstArg as Context

                        // Any status other than 200 is reported with an empty path, the same as an
                        // exception.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            inputStream = connection.inputStream
                            val outputFile = DownloadQueue.createOutputFile(c)
                            outputStream = FileOutputStream(outputFile)

                            val data = ByteArray(DEFAULT_BUFFER_SIZE)
                            var bytesRead: Int
                            while (inputStream!!.read(data).also { bytesRead = it } != -1) {
                                outputStream.write(data, 0, bytesRead)
                            }
                            outputStream.flush()

                            DownloadQueue.downloading = false
                            viewModel.downloadRingtone(url, outputFile.path)
                        } else {
                            DownloadQueue.downloading = false
                            viewModel.downloadRingtone(url, "")
                        }

                        // Index moves on only after a response was handled. On an exception it
                        // stays put and no next task is scheduled here, so the same request is
                        // fetched again when enqueue next schedules a task.
                        DownloadQueue.index++

                        com.bumptech.glide.c_2.o(DownloadTask(0, c, viewModel))
                    } catch (e: Exception) {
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

        1 -> {
            // Returns the serializer's descriptor, building one from the enum constants if none is set.
            val enumSer = this.firstArg as y_2
            // A descriptor already held in b is returned as is. A built one is not stored back, so
            // each call builds a new one while b is null.
            val cached = enumSer.b
            cached ?: run {
                val list = enumSer.a
                val descriptor =
                    x_2(this.secondArg as String, list.size)
                for (r in list) {
                    descriptor.j(r.name, false)
                }
                descriptor
            }
        }

        2 -> {
            // Maps every alternative name of an element to its index and rejects names used twice.
            val map = LinkedHashMap<String, Int>()
            val json = this.secondArg as c_2
            val configuration = json.a
            val descriptor = this.firstArg as g_2
            q_2.k(descriptor, json)

            // Only elements with exactly one t_2 annotation add names; elements with none or
            // several are skipped.
            for (k in 0 until descriptor.d()) {
                val annotations = descriptor.f(k)
                val mapped = annotations.filterIsInstance<t_2>()
                val found = if (mapped.size == 1) mapped[0] else null
                val options = found?.names
                options ?: continue

                for (optionLabel in options) {
                    val fieldKind = if (descriptor.kind == m_2.c) "enum value" else "property"
                    val existing = map[optionLabel]
                    // A name seen before throws, even when the same element lists it twice.
                    if (existing == null) {
                        map[optionLabel] = k
                        continue
                    }
                    val name = descriptor.e(k)
                    val originalName = descriptor.e(existing)
                    throw JsonException(
                        "The suggested name '$optionLabel' for $fieldKind $name is already one of the names for $fieldKind $originalName in $descriptor",
                    )
                }
            }

            // An empty result is swapped for emptyMap(), not an empty LinkedHashMap.
            val effective = map.ifEmpty { emptyMap() }
            effective
        }

        3 -> {
            // Keeps only the entries that come before the given one.
            val src2 = this.firstArg as l_2
            val src1 = this.secondArg as h_2
            // The list is read and replaced under the same lock.
            synchronized(src2.a) {
                val stateFlow = src2.b
                val list = stateFlow.value as Iterable<*>
                // Drops src1 and everything after its first match, e.g. [a, b, c, d] with c gives
                // [a, b]; if src1 is absent the list is unchanged.
                stateFlow.i(null, list.takeWhile { it != src1 })
            }
            Unit
        }

        4 -> {
            // Copies the wallpaper into the public Pictures folder and reports the result on the UI thread.
            val fragment = this.firstArg as ViewWallpaperFragment

            val activity = fragment.f()

            val wallpaperDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path + "/Iphone Wallpaper")

            if (!wallpaperDir.exists()) {
                // mkdir creates only the last level; mkdirs is tried next to create missing
                // parents.
                if (!wallpaperDir.mkdir()) wallpaperDir.mkdirs()
            }

            val sourceFile = this.secondArg as File

            // Keeps the source name, so a file of that name in the folder is overwritten.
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
                // Scanning adds the copy to the media store; a scan failure does not change
                // result.
                try {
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
                // Any exception before this line leaves result false.
                result = true
            } catch (ignored: Exception) {
            } finally {

                fileInputStream?.close()

                fileOutputStream?.close()

            }
            // Reached on success and on failure alike; result carries the outcome.
            fragment.f().runOnUiThread(V0(result, fragment))
        }

        else -> {
            // Streams the video into a local file and reports progress, completion, cancellation or failure.
            val fragment = this.firstArg as ViewWallpaperFragment

            val downloader = fragment.videoDownloader

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            val url = this.secondArg as String
            // Reset first so an earlier cancel does not stop this download; setting it later stops
            // reading after the current chunk.
            downloader.cancelled = false

            var connection: HttpURLConnection? = null
            try {
                val url1 = URL(url)
                connection = url1.openConnection() as HttpURLConnection
                connection.connect()
                // State 2 is sent for a non-200 response and for any exception.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    val loadingCallback = downloader.listener as DownloadState?
                    loadingCallback?.onDownloadUpdate(0, 2, "")
                } else {
                    val contentLength = connection.contentLength

                    inputStream = connection.inputStream
                    val outputFile = VideoDownloader.createFile(downloader.activity as L_2)

                    outputStream = FileOutputStream(outputFile)

                    val data = ByteArray(DEFAULT_BUFFER_SIZE)
                    var total: Long = 0
                    var count: Int
                    // Stays true unless the whole stream was read before a cancellation.
                    var downloadFailed = true
                    while (!downloader.cancelled) {
                        count = inputStream!!.read(data)
                        if (count == -1) {
                            downloadFailed = false
                            break
                        }

                        total += count.toLong()
                        // Percent of contentLength, rounded: 300,000 of 1,200,000 bytes gives 25.
                        // Without a length header contentLength is -1, so the value comes out
                        // negative.
                        val progress =
                            (total * 100.0f / contentLength).roundToInt()
                        val loadingCallback = downloader.listener as DownloadState?
                        loadingCallback?.onDownloadUpdate(progress, 1, "")

                        outputStream.write(data, 0, count)
                    }
                    // After a cancel the partly written file stays on disk and its path is not
                    // reported.
                    if (!downloadFailed) {

                        val loadingCallback = downloader.listener as DownloadState?

                        if (loadingCallback != null) {
                            val absolutePath = outputFile.absolutePath
                            loadingCallback.onDownloadUpdate(0, 3, absolutePath)
                        }

                    } else {
                        val loadingCallback = downloader.listener as DownloadState?
                        loadingCallback?.onDownloadUpdate(0, 4, "")
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()

                val loadingCallback = downloader.listener as DownloadState?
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
