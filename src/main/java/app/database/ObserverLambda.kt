package app.database

import androidx.lifecycle.viewModelScope
import com.google.firebase.database.FirebaseDatabase
import data.BaseBinder
import kotlinx.coroutines.launch
import state.IndexHolder
import app.wallpaper.store.WallpaperViewModel

/**
 * Kind 0 (the only kind): the wallpaper sync over the remote database's category nodes. value is
 * the node name, items the node list, scope the view model and input the online flag.
 */
class ObserverLambda(
    val value: Any?,
    val items: Any?,
    val scope: Any?,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val isOnline = input as Boolean
                val nodes = items as ArrayList<String>
                val viewModel = scope as WallpaperViewModel
                if (isOnline) {
                    FirebaseDatabase.getInstance().getReference().child(value as String)
                        .addListenerForSingleValueEvent(BaseBinder(viewModel, value, nodes))
                } else {
                    // Move on to the next node of the list
                    IndexHolder.index++
                    if (nodes.isNotEmpty() && IndexHolder.index < nodes.size) {
                        // IndexHolder.index is shared and is incremented before the check. With 3
                        // nodes, index 2 becomes 3 and the chain stops.
                        val nextNode: Any = nodes[IndexHolder.index]
                        // Each offline result builds the callback for the next node, so the list is
                        // walked one download at a time.
                        val callback = ObserverLambda(nextNode, nodes, viewModel, 0)
                        viewModel.viewModelScope.launch {
                            // The first commit handed nextNode and callback to a view-model method
                            // that no file holds (written as downloadRingtone, which takes a path);
                            // the walk goes on with the offline state.
                            callback(false)
                        }
                    }
                }
            }
            else -> throw AssertionError(kind)
        }
    }
}
