package app.list

import android.view.View

/**
 * The row's "set" button: stops the preview and hands the downloaded file's path to the adapter's
 * playerCallbacks (RingtoneCallback, which opens the set-ringtone screen).
 */
class RingtoneActionListener(val viewHolder: TrackViewHolder, val adapter: RecordingAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = viewHolder.adapterPosition
        if (position != -1) {
            adapter.stopPlayback()
            adapter.playerCallbacks(adapter.getItem(position).audioLocalPath)
        }
    }
}
