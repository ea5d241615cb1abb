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
                val urlList = items as ArrayList<String>
                val viewModel = scope as WallpaperViewModel
                if (isOnline) {
                    FirebaseDatabase.getInstance().getReference().child(value as String)
                        .addListenerForSingleValueEvent(BaseBinder(viewModel, value, urlList))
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
                            // The first commit handed nextUrl and callback to a view-model method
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
