package app.list

import app.adapters.ViewFinder
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBinder
import k9.w_2
import model.RingtoneEntity
import app.wallpaper.store.WallpaperViewModel
import java.io.File

class RecordingAdapter(
	val activity: FragmentActivity,
	val viewModel: WallpaperViewModel,
	val playerCallbacks: w_2,
) : ListAdapter<RingtoneEntity, RecyclerView.ViewHolder>(ViewTypes.listType) {
	
	/**
	 * Set during binding when the bound row is playingPosition, so play-icon updates reach the
	 * visible row.
	 */
	var currentHolder: TrackViewHolder? = null
	var mediaPlayer: MediaPlayer = MediaPlayer()
	/**
	 * -1 means nothing is playing. stopPlayback sets it back to -1.
	 */
	var playingPosition: Int = -1
	var lastPosition: Int = -1
	
	/**
	 * The icon is reset before the player, so the row shows play even if stop() throws.
	 */
	fun stopPlayback() {
		if (currentHolder != null)
			if (currentHolder!!.binding != null)
				(currentHolder!!.binding.playButton as AppCompatImageView).setImageResource(R.drawable.play)
		try {
			mediaPlayer.stop()
			mediaPlayer.reset()
		} catch (e: IllegalStateException) {
			e.printStackTrace()
		}
		playingPosition = -1
	}
	
	/**
	 * The icon follows the player's actual isPlaying state, not playingPosition.
	 */
	fun updatePlayButton() {
		if (currentHolder != null) {
			if (mediaPlayer.isPlaying) (currentHolder!!.binding.playButton as AppCompatImageView).setImageResource(R.drawable.pause)
			else (currentHolder!!.binding.playButton as AppCompatImageView).setImageResource(R.drawable.play)
		}
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = getItem(position)
		val holderList: TrackViewHolder = holder as TrackViewHolder
		val binding: ItemBinder = holderList.binding
		
		(binding.title as TextView).text = activity.getString(R.string.track) + " " + (position + 1)
		
		// Whether the local file exists decides between showing playback controls and download
		// controls.
		val exists = File(item.filePath).exists()
		
		if (exists) {
			binding.downloadButton.visibility = View.GONE
			binding.progressBar.visibility = View.GONE
			binding.playButton.visibility = View.VISIBLE
			binding.actionButton.visibility = View.VISIBLE
			
			// Rebinding the playing row reattaches currentHolder to whichever recycled view now
			// shows it.
			if (position == playingPosition) {
				currentHolder = holderList
				updatePlayButton()
			} else (binding.playButton as AppCompatImageView).setImageResource(R.drawable.play)
		} else {
			binding.playButton.visibility = View.GONE
			binding.actionButton.visibility = View.GONE
			
			// While downloading, a progress bar replaces the download button.
			if (item.isDownloading) {
				binding.downloadButton.visibility = View.GONE
				binding.progressBar.visibility = View.VISIBLE
			} else {
				binding.downloadButton.visibility = View.VISIBLE
				binding.progressBar.visibility = View.GONE
			}
		}
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
		// Each lookup updates the id that is reported if a child view is missing
		var missingId = 2131296412
		val title = ViewFinder.findChildViewById(2131296412, view) as TextView?
		if (title != null) {
			missingId = 2131296516
			val downloadButton = ViewFinder.findChildViewById(2131296516, view) as AppCompatImageView?
			if (downloadButton != null) {
				missingId = 2131296991
				val playButton = ViewFinder.findChildViewById(2131296991, view) as AppCompatImageView?
				if (playButton != null) {
					missingId = 2131296998
					val progressBar = ViewFinder.findChildViewById(2131296998, view) as ProgressBar?
					if (progressBar != null) {
						missingId = 2131297041
						val actionButton = ViewFinder.findChildViewById(2131297041, view) as AppCompatImageView?
						if (actionButton != null) {
							// This cast requires the layout root to be a LinearLayout.
							val root = view as LinearLayout
							val binding = ItemBinder(root, title, downloadButton, playButton, progressBar, actionButton)
							return TrackViewHolder(this, binding)
						}
					}
				}
			}
		}
		val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
		throw NullPointerException(message)
	}
	
}
