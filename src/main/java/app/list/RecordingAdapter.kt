/*
 * Lists ringtone tracks and keeps the state of one shared MediaPlayer in the adapter:
 * playingPosition marks the row that is playing, and currentHolder marks the holder now showing
 * it. onBindViewHolder uses these to re-attach currentHolder and restore the pause or play icon as
 * rows are recycled. stopPlayback resets the icon and the player and clears playingPosition. A row
 * shows its play and action buttons once its audio file exists on disk, and otherwise a download
 * button or a progress bar.
 */
package app.list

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
import app.binding.ItemBinder
import com.testing.iphonewallpaper.R
import com.testing.iphonewallpaper.model.RingtoneData
import app.wallpaper.store.WallpaperViewModel
import java.io.File

class RecordingAdapter(
	@JvmField val activity: FragmentActivity,
	@JvmField val viewModel: WallpaperViewModel,
	val playerCallbacks: (String) -> Unit,
) : ListAdapter<RingtoneData, RecyclerView.ViewHolder>(DiffCallbacks.ringtoneDiff) {
	
	// Public so the row's click listeners (Java, same package) can read the item.
	public override fun getItem(position: Int): RingtoneData = super.getItem(position)
	
	@JvmField var currentHolder: TrackViewHolder? = null
	@JvmField var mediaPlayer: MediaPlayer = MediaPlayer()
	/**
	 * -1 means no row is playing; stopPlayback sets it back to this value.
	 */
	@JvmField var playingPosition: Int = -1
	@JvmField var lastPosition: Int = -1
	
	fun stopPlayback() {
		if (currentHolder != null)
			if (currentHolder!!.binding != null)
				currentHolder!!.binding.playButton.setImageResource(R.drawable.play)
		// stop throws IllegalStateException when the player is idle or not prepared. The catch
		// keeps that from crashing, though reset is then skipped.
		try {
			mediaPlayer.stop()
			mediaPlayer.reset()
		} catch (e: IllegalStateException) {
			e.printStackTrace()
		}
		playingPosition = -1
	}
	
	fun updatePlayButton() {
		if (currentHolder != null) {
			// Follows the player's live state, so the icon shows pause only while audio is
			// actually playing.
			if (mediaPlayer.isPlaying) currentHolder!!.binding.playButton.setImageResource(R.drawable.pause)
			else currentHolder!!.binding.playButton.setImageResource(R.drawable.play)
		}
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = getItem(position)
		val trackHolder: TrackViewHolder = holder as TrackViewHolder
		val binding: ItemBinder = trackHolder.binding
		// A recycled holder that now shows another row no longer stands for the playing one.
		if (currentHolder === trackHolder && position != playingPosition) currentHolder = null
		
		// Rows are numbered from one by position, not by item id: position 2 reads as the track
		// string followed by 3.
		binding.title.text = activity.getString(R.string.track) + " " + (position + 1)
		
		// A file on disk means the track can be played, whatever isDownload says.
		val exists = File(item.audioLocalPath).exists()
		
		if (exists) {
			binding.downloadButton.visibility = View.GONE
			binding.progressBar.visibility = View.GONE
			binding.playButton.visibility = View.VISIBLE
			binding.actionButton.visibility = View.VISIBLE
			
			// Only the playing row becomes currentHolder. Every other row gets the play icon, so a
			// recycled view does not keep a stale pause icon.
			if (position == playingPosition) {
				currentHolder = trackHolder
				updatePlayButton()
			} else binding.playButton.setImageResource(R.drawable.play)
		} else {
			binding.playButton.visibility = View.GONE
			binding.actionButton.visibility = View.GONE
			
			// When isDownload is set but no file exists yet, the progress bar shows in place of
			// the download button.
			if (item.isDownload) {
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
		var missingId = R.id.track_title
		val title = view.findViewById<View>(R.id.track_title) as TextView?
		if (title != null) {
			missingId = R.id.download_button
			val downloadButton = view.findViewById<View>(R.id.download_button) as AppCompatImageView?
			if (downloadButton != null) {
				missingId = R.id.play_button
				val playButton = view.findViewById<View>(R.id.play_button) as AppCompatImageView?
				if (playButton != null) {
					missingId = R.id.download_progress
					val progressBar = view.findViewById<View>(R.id.download_progress) as ProgressBar?
					if (progressBar != null) {
						missingId = R.id.set_button
						val actionButton = view.findViewById<View>(R.id.set_button) as AppCompatImageView?
						if (actionButton != null) {
							// The root must be a LinearLayout; any other root throws
							// ClassCastException instead of the message below.
							val root = view as LinearLayout
							val binding = ItemBinder(root, title, downloadButton, playButton, progressBar, actionButton)
							return TrackViewHolder(this, binding)
						}
					}
				}
			}
		}
		// Reports the resource name of the first child whose lookup returned null.
		val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
		throw NullPointerException(message)
	}
	
}
