package app.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemBinder;

public final class TrackViewHolder extends RecyclerView.ViewHolder
{
    public final ItemBinder binding;
    
    public TrackViewHolder(final RecordingAdapter recordingAdapter, final ItemBinder binding) {
        super((LinearLayout)binding.root);
        this.binding = binding;
        ((AppCompatImageView)binding.actionButton).setOnClickListener((View.OnClickListener)new RingtoneActionListener(this, recordingAdapter));
        ((AppCompatImageView)binding.downloadButton).setOnClickListener((View.OnClickListener)new ItemClickListener(this, recordingAdapter, 0));
        this.itemView.setOnClickListener((View.OnClickListener)new ItemClickListener(this, recordingAdapter, 1));
    }
}
