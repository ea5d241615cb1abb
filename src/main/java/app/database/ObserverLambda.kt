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
 * For kind 0, value is a url, items the url list, scope the view model and input the online flag.
 * Otherwise value is a FragmentNavigator, items a Fragment and scope a NavBackStackEntry.
 */
class ObserverLambda(
    val value: Any?,
    val items: Any?,
    val scope: Any?,
    val kind: Int,
) : Function1<Any?, Unit> {

    private fun fragment(): Fragment = items as Fragment

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val isOnline = input as Boolean
                val urlList = items as ArrayList<String>
                val viewModel = scope as WallpaperViewModel
                if (isOnline) {
                    RemoteStore.getInstance().getReference().child(value as String)
                        .addListener(BaseBinder(viewModel, value, urlList, 6))
                } else {
                    // Move on to the next url of the list
                    IndexHolder.index++
                    if (urlList.isNotEmpty() && IndexHolder.index < urlList.size) {
                        // IndexHolder.index is shared and is incremented before the check. With 3
                        // urls, index 2 becomes 3 and the chain stops.
                        val nextUrl: Any = urlList[IndexHolder.index]
                        // Each offline result builds the callback for the next url, so the list is
                        // walked one download at a time.
                        val callback = ObserverLambda(nextUrl, urlList, viewModel, 0)
                        viewModel.viewModelScope.launch {
                            viewModel.downloadRingtone(nextUrl as String, callback)
                        }
                    }
                }
            }
            else -> {
                val owner = input as LifecycleOwner?
                val navigator = value as FragmentNavigator
                // No view lifecycle owner, so nothing is observed.
                if (owner == null) return
                // Fragments with a pending pop get no view observer
                val exists = navigator.pendingOps.any { it.first == fragment().tag }
                if (exists) return
                val lifecycle = fragment().viewLifecycleOwner.lifecycle
                // The observer is added only once the view lifecycle has reached at least CREATED.
                if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                    lifecycle.addObserver(navigator.fragmentViewObserver.invoke(scope as NavBackStackEntry))
                }
            }
        }
    }
}
