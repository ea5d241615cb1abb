package app.list

import androidx.recyclerview.widget.DiffUtil
import model.OtherWallpaperEntity
import model.RingtoneEntity
import sorting.SortOption

// type 0 compares wallpapers, 1 ringtones, anything else sort options
class ItemDiffCallback(val type: Int) : DiffUtil.ItemCallback<Any>() {
	/**
	 * Only the listed fields are compared, so changes to any other field do not trigger a rebind.
	 * Sort options compare only their label.
	 */
	override fun areContentsTheSame(oldItem: Any, newItem: Any) =
		when (type) {
			0 -> {
				val item = oldItem as OtherWallpaperEntity
				val item1 = newItem as OtherWallpaperEntity
				item.url == item1.url && item.name == item1.name && item.category == item1.category
			}
			1 -> {
				val item = oldItem as RingtoneEntity
				val item1 = newItem as RingtoneEntity
				item.id == item1.id && item.name == item1.name && item.filePath == item1.filePath && item.isDownloading == item1.isDownloading
			}
			
			else -> {
				val item = oldItem as SortOption
				val item1 = newItem as SortOption
				item.label == item1.label
			}
		}
	
	/**
	 * Identity is the id alone. The casts throw if items do not match the kind selected by type.
	 */
	override fun areItemsTheSame(oldItem: Any, newItem: Any) =
		when (type) {
			0 -> {
				val item = oldItem as OtherWallpaperEntity
				val item1 = newItem as OtherWallpaperEntity
				item.id == item1.id
			}
			1 -> {
				val item = oldItem as RingtoneEntity
				val item1 = newItem as RingtoneEntity
				item.id == item1.id
			}
			else -> {
				val item = oldItem as SortOption
				val item1 = newItem as SortOption
				item.id == item1.id
			}
		}
}
