package app.wallpaper.store

import kotlinx.coroutines.CoroutineScope

/**
 * A ringtone download's database steps, launched in viewModelScope. localPath null (DownloadQueue,
 * url queued): mark the row as downloading. Otherwise (WallpaperViewModel.downloadRingtone, fetch
 * ended; "" on failure): store the path and clear the download flags (RingtoneClearer clears every
 * row's flag, so rows still queued lose their progress bar too).
 */
class RingtoneDownloadBlock(
    private val viewModel: WallpaperViewModel,
    private val url: String,
    private val localPath: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (localPath == null) {
            RingtoneUrlUpdater(viewModel, url).update()
        } else {
            RingtoneUpdater(viewModel, url, localPath).update()
            RingtoneClearer(viewModel).clear()
        }
    }
}
