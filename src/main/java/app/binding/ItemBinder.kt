package app.binding

import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView

/** R.layout.item: one ringtone row (RecordingAdapter, TrackViewHolder, ItemClickListener). */
class ItemBinder(
    @JvmField val root: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val downloadButton: AppCompatImageView,
    @JvmField val playButton: AppCompatImageView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val actionButton: AppCompatImageView
)
