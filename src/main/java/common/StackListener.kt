package common

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.testing.iphonewallpaper.MainActivity

/** Shows the main bottom bar again once the navigation leaves the viewer, which hides it. */
class StackListener(val fragment: Fragment) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id != 2131297212) {
            (fragment.activity as? MainActivity)?.binding?.navigationBar?.visibility = View.VISIBLE
        }
    }
}
