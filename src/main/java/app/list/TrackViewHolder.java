/*
 * Wires three click targets when the holder is created: the action button to
 * RingtoneActionListener, the download button to ItemClickListener mode 0, and the whole row to
 * mode 1 for playback. Each listener holds this holder and so reads its position when clicked.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemBinder;

public final class TrackViewHolder extends RecyclerView.ViewHolder
{
    public final ItemBinder binding;
    
    public TrackViewHolder(final RecordingAdapter recordingAdapter, final ItemBinder binding) {
        super(binding.root);
        this.binding = binding;
        binding.actionButton.setOnClickListener(new RingtoneActionListener(this, recordingAdapter));
        binding.downloadButton.setOnClickListener(new ItemClickListener(this, recordingAdapter, 0));
        this.itemView.setOnClickListener(new ItemClickListener(this, recordingAdapter, 1));
    }
}
