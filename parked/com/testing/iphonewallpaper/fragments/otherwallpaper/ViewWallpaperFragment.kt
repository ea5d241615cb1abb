// From src/main/java/com/testing/iphonewallpaper/fragments/otherwallpaper/ViewWallpaperFragment.kt:
// the FAB's global-layout hook of the FloatingToolbar library (o.d_2 kind 4, a library class) and
// showDownloadProgress, which nothing calls (its DownloadProgressTask is absent).
import o.d_2
import progress.DownloadProgressTask

    // in onViewCreated, FAB toolbar setup:
        fab.viewTreeObserver.addOnGlobalLayoutListener(d_2(animator, 4))

    // in the companion:
        fun showDownloadProgress(percentage: Int, fragment: ViewWallpaperFragment, message: String) {
            fragment.getBinding.loadingLayout.visibility = View.VISIBLE
            c_2.o(DownloadProgressTask(percentage, fragment, message))
        }

