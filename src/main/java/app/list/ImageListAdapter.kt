/*
 * Feeds a RecyclerView grid with wallpaper thumbnails. onCreateViewHolder inflates the grid item
 * layout, checks each required child view and wraps them in a binding. onBindViewHolder then asks
 * Glide, through one adapter-wide RequestManager, to load each item's url into that binding's
 * image. Thumbnails are decoded at a fixed size worked out once from the screen dimensions when
 * the adapter is built.
 */
package app.list

import app.adapters.ViewFinder
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.binding.GridItemDefinedBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.model.OtherWallpaperData
import app.ui.BaseActivity

class ImageListAdapter(
	activity: FragmentActivity,
	val selectable: Boolean,
	val clickListener: (Int) -> Any?,
) : ListAdapter<OtherWallpaperData, RecyclerView.ViewHolder>(DiffCallbacks.wallpaperDiff) {
	
	/**
	 * Each side is 32% of the matching screen dimension, truncated: on a 1080-pixel-wide screen,
	 * 1080 × 0.32 = 345.6 gives 345. The value is read once at construction, so later changes to
	 * BaseActivity's sizes do not reach this adapter.
	 */
	val thumbWidth: Int = (BaseActivity.screenWidth * 0.32).toInt()
	val thumbHeight: Int = (BaseActivity.screenHeight * 0.32).toInt()
	/**
	 * Built from the application context, so requests follow the application's lifecycle rather
	 * than the activity's.
	 */
	val requestManager: RequestManager = Glide.with(activity.applicationContext)
	val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT,
		RelativeLayout.LayoutParams.MATCH_PARENT,
	)
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = getItem(position)
		val holderGrid = holder as GridItemViewHolder
		// Decoding at the override size keeps each bitmap small. With no disk cache, a thumbnail
		// that is not held in memory is fetched from the url again on every bind.
		val request = requestManager.load(item.url).override(thumbWidth, thumbHeight)
			.diskCacheStrategy(DiskCacheStrategy.NONE)
		val optionsRequest: RequestBuilder<Drawable> =
			request.transition(DrawableTransitionOptions.withCrossFade())
		optionsRequest.into(holderGrid.binding.image)
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_item_defined, parent, false)
		// Each lookup updates the id that is reported if a child view is missing
		var missingId = R.id.card_view
		val card = ViewFinder.find(R.id.card_view, view) as CardView?
		if (card != null) {
			missingId = R.id.image_container
			val imageContainer = ViewFinder.find(R.id.image_container, view) as RelativeLayout?
			if (imageContainer != null) {
				missingId = R.id.image_view
				val image = ViewFinder.find(R.id.image_view, view) as ShapeableImageView?
				if (image != null) {
					val root = view as RelativeLayout
					val binding = GridItemDefinedBinding(root, card, imageContainer, image)
					return GridItemViewHolder(this, binding)
				}
			}
		}
		// missingId holds the resource name of the first child whose lookup returned null.
		val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
		throw NullPointerException(message)
	}
	
}
