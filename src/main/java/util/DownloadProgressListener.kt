package util

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Added to the viewer's pager while a download runs: it takes every touch, so the page cannot change. */
class DownloadProgressListener : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
}
