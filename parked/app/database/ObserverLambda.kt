// From src/main/java/app/database/ObserverLambda.kt: the else kind, androidx.navigation's
// FragmentNavigator.attachObservers lambda (library), not the app's.
package app.database

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.FragmentNavigator
import data.BaseBinder
import kotlinx.coroutines.launch
import remote.RemoteStore
import state.IndexHolder
import app.wallpaper.store.WallpaperViewModel

/**
 * invoke casts value to FragmentNavigator, items to Fragment and scope to NavBackStackEntry at the
 * point of use, so a wrong type shows up only when invoke runs.
 */
class ObserverLambda(
    val value: Any?,
    val items: Any?,
    val scope: Any?,
    val kind: Int,
) : Function1<Any?, Unit> {

    private fun fragment(): Fragment = items as Fragment

    override fun invoke(input: Any?) {
        // The when has only an else branch, so every kind value takes this path.
        when (kind) {
            else -> {
                val owner = input as LifecycleOwner?
                val navigator = value as FragmentNavigator
                if (owner == null) return
                // Fragments with a pending pop get no view observer
                val exists = navigator.pendingOps.any { it.first == fragment().tag }
                if (exists) return
                val lifecycle = fragment().viewLifecycleOwner.lifecycle
                // Lifecycle states are ordered DESTROYED < INITIALIZED < CREATED. A view lifecycle
                // that is destroyed or only initialized therefore gets no observer, and neither
                // does a call with a null owner.
                if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                    lifecycle.addObserver(navigator.fragmentViewObserver.invoke(scope as NavBackStackEntry))
                }
            }
        }
    }
}
