package app.wallpaper.store

import androidx.room.util.performSuspending
import app.wallpaper.data.SwitchLambda1
import com.testing.iphonewallpaper.model.RingtoneData
import kotlinx.coroutines.CoroutineScope

/**
 * The ringtone sync's save step (AppDispatcher's "audioData" listener launches it in
 * viewModelScope): reads the stored ringtones (SwitchLambda1 24) and inserts only the urls not
 * stored yet, since RingtoneData has no unique index.
 */
class RingtoneListBlock(
    private val viewModel: WallpaperViewModel,
    private val list: List<RingtoneData>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stored = performSuspending(viewModel.ringtoneDao.database, true, false, SwitchLambda1(24)) as List<*>
        val urls = stored.map { (it as RingtoneData).url }.toHashSet()
        val items = ArrayList<Any>(list.filter { it.url !in urls })
        RingtoneListSaver(viewModel, items).save()
    }
}
