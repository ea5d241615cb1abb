package app.binding

import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import com.google.android.material.imageview.ShapeableImageView

/** grid_item_defined: one wallpaper cell (ImageListAdapter, GridItemViewHolder). */
class GridItemDefinedBinding(
    val root: RelativeLayout,
    val card: CardView,
    val imageContainer: RelativeLayout,
    val image: ShapeableImageView
)
