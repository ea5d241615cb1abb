package common

import com.testing.iphonewallpaper.R

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.testing.iphonewallpaper.MainActivity

/** The main bottom bar shows on every screen but the viewer (which hides it when created). */
class StackListener(val fragment: Fragment) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        (fragment.activity as? MainActivity)?.binding?.navigationBar?.visibility =
            if (destination.id == R.id.viewWallpaperFragment) View.GONE else View.VISIBLE
    }
}
