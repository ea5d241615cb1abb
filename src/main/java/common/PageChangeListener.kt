package common

import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ToolbarListBinding
import app.ui.SharedViewModel
import com.testing.iphonewallpaper.model.OtherWallpaperData
import kotlin.jvm.internal.Ref

/**
 * When the viewer's pager settles on a page: that wallpaper becomes the current one, its position
 * is stored, and the toolbar shows the menu for its favourite state.
 */
class PageChangeListener(
    val entity: Ref.ObjectRef<OtherWallpaperData>,
    val viewModel: SharedViewModel,
    val binding: ToolbarListBinding,
    val savedMenu: Menu,
    val unsavedMenu: Menu
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION || position == viewModel.selectedPosition) return
        viewModel.selectedPosition = position
        entity.element = viewModel.items[position]
        binding.floatingToolbar.setMenu(if (entity.element.favourit) savedMenu else unsavedMenu)
    }
}
