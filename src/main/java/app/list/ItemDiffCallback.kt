/*
 * Tells DiffUtil whether two list items are the same entry and whether their shown content
 * changed. It switches on type between wallpaper fields and ringtone fields.
 */
package app.list

import androidx.recyclerview.widget.DiffUtil
import com.testing.iphonewallpaper.model.OtherWallpaperData
import com.testing.iphonewallpaper.model.RingtoneData

// type 0 compares wallpapers, 1 ringtones
class ItemDiffCallback<T : Any>(val type: Int) : DiffUtil.ItemCallback<T>() {
	/**
	 * Only the listed fields are compared, so changes to any other field do not trigger a rebind.
	 */
	override fun areContentsTheSame(oldItem: T, newItem: T) =
		when (type) {
			0 -> {
				// The cast throws ClassCastException if T does not match type.
				val item = oldItem as OtherWallpaperData
				val item1 = newItem as OtherWallpaperData
				item.url == item1.url && item.wallpaperType == item1.wallpaperType && item.favourit == item1.favourit
			}
			1 -> {
				val item = oldItem as RingtoneData
				val item1 = newItem as RingtoneData
				item.id == item1.id && item.url == item1.url && item.audioLocalPath == item1.audioLocalPath && item.isDownload == item1.isDownload
			}

			else -> throw AssertionError(type)
		}
	
	/**
	 * Identity is the id alone, so an item with the same id but a new url counts as changed
	 * content, not as a new row.
	 */
	override fun areItemsTheSame(oldItem: T, newItem: T) =
		when (type) {
			0 -> {
				val item = oldItem as OtherWallpaperData
				val item1 = newItem as OtherWallpaperData
				item.id == item1.id
			}
			1 -> {
				val item = oldItem as RingtoneData
				val item1 = newItem as RingtoneData
				item.id == item1.id
			}
			else -> throw AssertionError(type)
		}
}
