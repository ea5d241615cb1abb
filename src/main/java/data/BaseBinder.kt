package data

import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import app.database.ObserverLambda
import app.wallpaper.store.OtherWallpaperListSaver
import app.wallpaper.store.WallpaperViewModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.testing.iphonewallpaper.model.OtherWallpaperData
import kotlinx.coroutines.launch
import state.IndexHolder

/**
 * The wallpaper sync's listener on one category node (ObserverLambda kind 0): each child's "url"
 * becomes an OtherWallpaperData of type [node]; urls already stored for that type are skipped;
 * then the sync moves on to the next node of [nodes].
 */
class BaseBinder(
    private val viewModel: WallpaperViewModel,
    private val node: String,
    private val nodes: ArrayList<String>,
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val list = ArrayList<OtherWallpaperData>()
        for (child in snapshot.children) {
            // Children without a url (or not an object) are skipped, as the ringtone sync does.
            try {
                val url = ((child.getValue() as HashMap<*, *>)["url"] ?: "") as String
                if (url.isNotEmpty()) list.add(OtherWallpaperData(url, node))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        viewModel.viewModelScope.launch {
            val stored = performSuspending(viewModel.otherWallpaperDao.database, true, false) { connection ->
                val stmt = connection.prepare("SELECT url FROM OtherWallpaperData WHERE wallpaperType = ?")
                val urls = HashSet<String>()
                try {
                    stmt.bindText(1, node)
                    while (stmt.step()) urls.add(stmt.getText(0))
                } finally {
                    stmt.close()
                }
                urls
            }
            OtherWallpaperListSaver(viewModel, ArrayList<Any>(list.filter { it.url !in stored })).save()
            // Next node, still online (this node just answered).
            IndexHolder.index++
            if (IndexHolder.index < nodes.size) {
                ObserverLambda(nodes[IndexHolder.index], nodes, viewModel, 0).invoke(true)
            }
        }
    }

    override fun onCancelled(error: DatabaseError) {}
}
