package app.listener

/** Told how a wallpaper download goes: state 1 progress, 2 error, 3 done (path), 4 cancelled. */
interface DownloadState {
    fun onDownloadUpdate(progress: Int, state: Int, path: String)
}
