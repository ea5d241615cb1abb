package app.util2

import android.media.MediaScannerConnection
import android.net.Uri

/**
 * The media-scan callback of the save to Pictures (DownloadTask 4); the result needs no action.
 */
class ScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {}
}
