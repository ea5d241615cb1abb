package app.binding

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView

/** fragment_list_category: a wallpaper grid with its empty text (WallpaperFragment, ResultHandler). */
class ListBinding(
    val root: RelativeLayout,
    val emptyText: TextView,
    val error: LottieAnimationView,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView
)
