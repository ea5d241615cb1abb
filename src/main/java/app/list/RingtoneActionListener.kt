package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row's "set" button: stops the preview and hands the downloaded file's path to the adapter's
 * playerCallbacks (RingtoneCallback, which opens the set-ringtone screen).
 */
class RingtoneActionListener(val viewHolder: TrackViewHolder, val adapter: RecordingAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = viewHolder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            adapter.stopPlayback()
            adapter.playerCallbacks(adapter.getItem(position).audioLocalPath)
        }
    }
}
