// From src/main/java/app/list/ItemDiffCallback.kt: the sort-option branches (sorting.SortOption is a
// library part, parked); no in-build line constructs ItemDiffCallback with a type other than 0 or 1.
import sorting.SortOption

    // in areContentsTheSame:
			
			else -> {
				val item = oldItem as SortOption
				val item1 = newItem as SortOption
				item.label == item1.label
			}

    // in areItemsTheSame:
			else -> {
				val item = oldItem as SortOption
				val item1 = newItem as SortOption
				item.id == item1.id
			}
