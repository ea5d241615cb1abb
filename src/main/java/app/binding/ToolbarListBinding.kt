package app.binding

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.testing.iphonewallpaper.menu.FloatingToolbar

/** fragment_setting_list: the wallpaper viewer (ViewWallpaperFragment, ClickActionListener 3, FloatingToolbar). */
class ToolbarListBinding(
    val root: RelativeLayout,
    val downloadLayout: RelativeLayout,
    val progressText: TextView,
    val backButton: TextView,
    val fab: FloatingActionButton,
    val floatingToolbar: FloatingToolbar,
    val recyclerView: RecyclerView,
    val loadingLayout: LinearLayout
)
