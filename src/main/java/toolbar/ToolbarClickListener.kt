package toolbar

import app.binding.ToolbarListBinding
import com.testing.iphonewallpaper.fragments.otherwallpaper.ViewWallpaperFragment
import android.view.Menu
import kotlin.jvm.internal.Ref

/** What FloatingToolbar's item clicks act on: the current wallpaper, the viewer, and the two menus. */
class ToolbarClickListener(
    val wallpaperRef: Ref.ObjectRef<*>,
    val fragment: ViewWallpaperFragment,
    val binding: ToolbarListBinding,
    val savedMenu: Menu,
    val unsavedMenu: Menu
)
