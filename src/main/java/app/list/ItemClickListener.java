/*
 * Click handler for a ringtone row. It works on playback state held by RecordingAdapter: the
 * current MediaPlayer, playingPosition, lastPosition and currentHolder. Both modes first resolve
 * the holder's position, then check whether the item's audio file exists on disk; a missing file
 * queues a download of the item's URL. With the file present, mode 0 only rebinds the row, while
 * the row mode pauses, resumes or switches the player. The position is read at click time, so it
 * follows the row if it moves in the list.
 */
package app.list;

import com.testing.iphonewallpaper.R;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemBinder;

import com.testing.iphonewallpaper.model.RingtoneData;

import app.download.DownloadQueue;
import app.download.DownloadRequest;

import java.io.File;

public final class ItemClickListener implements View.OnClickListener
{
    /**
     * Chosen by TrackViewHolder: 0 for the download button, 1 for the whole row.
     */
    public final int mode;
    public final TrackViewHolder viewHolder;
    public final RecordingAdapter adapter;
    
    public ItemClickListener(final TrackViewHolder viewHolder, final RecordingAdapter adapter, final int mode) {
        this.mode = mode;
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }
    
    // mode 0 handles the item's button; any other mode handles the row and toggles playback
    @Override
    public final void onClick(final View view) {
        final RecordingAdapter adapter = this.adapter;
        final TrackViewHolder viewHolder = this.viewHolder;
        switch (this.mode) {
            case 0: {
                // A holder with no adapter position (NO_POSITION) ignores the click.
                final int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    final RingtoneData ringtoneEntity = adapter.getItem(adapterPosition);
                    // An existing local file skips the download and only rebinds this row through
                    // notifyItemChanged.
                    if (new File(ringtoneEntity.getAudioLocalPath()).exists()) {
                        adapter.notifyItemChanged(adapterPosition);
                    }
                    else {
                        DownloadQueue.enqueue(adapter.activity, adapter.viewModel, new DownloadRequest(ringtoneEntity.getUrl()));
                    }
                }
                return;
            }
            default: {
                final int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    final RingtoneData ringtoneEntity = adapter.getItem(adapterPosition);
                    if (new File(ringtoneEntity.getAudioLocalPath()).exists()) {
                        final FragmentActivity activity = adapter.activity;
                        // lastPosition is read before it is cleared to -1, so the first notify
                        // rebinds the row it marked. For example, with lastPosition 3, row 3 is
                        // rebound and the field ends at -1.
                        final int lastPosition = adapter.lastPosition;
                        adapter.lastPosition = -1;
                        adapter.notifyItemChanged(lastPosition);
                        adapter.notifyItemChanged(adapter.lastPosition);
                        // A tap on the row already held in playingPosition toggles the current
                        // player without recreating it. For example, with row 2 playing, a tap on
                        // row 2 pauses and another tap resumes.
                        if (adapterPosition == adapter.playingPosition) {
                            if (adapter.mediaPlayer.isPlaying()) {
                                adapter.mediaPlayer.pause();
                            }
                            else {
                                adapter.mediaPlayer.start();
                            }
                        }
                        else {
                            adapter.playingPosition = adapterPosition;
                            final TrackViewHolder currentHolder = adapter.currentHolder;
                            if (currentHolder != null) {
                                final ItemBinder binding = currentHolder.binding;
                                if (binding != null) {
                                    // currentHolder is null before the first switch. Otherwise,
                                    // the previously playing holder's button is set back to the
                                    // play icon.
                                    binding.playButton.setImageResource(R.drawable.play);
                                }
                            }
                            // The old player is released before a new one is created and is not
                            // touched again, since a released MediaPlayer cannot be reused.
                            adapter.mediaPlayer.release();
                            // MediaPlayer.create returns a prepared player, so start can follow at
                            // once, or null for a file that cannot be prepared, such as a partial
                            // download: an idle player then stands in, nothing plays and a later tap
                            // tries the file again. Each new player gets its own completion listener.
                            adapter.currentHolder = viewHolder;
                            final MediaPlayer player = MediaPlayer.create(activity, Uri.parse(ringtoneEntity.getAudioLocalPath()));
                            (adapter.mediaPlayer = player != null ? player : new MediaPlayer()).setOnCompletionListener(new PlaybackCompletionListener(adapter));
                            // Setting playingPosition to -1 when create failed keeps the next tap
                            // on this row out of the toggle branch, which would otherwise call
                            // start or pause on the unprepared idle player.
                            if (player != null) adapter.mediaPlayer.start(); else adapter.playingPosition = -1;
                        }
                        // Called after either branch, once the player and playingPosition are
                        // settled.
                        adapter.updatePlayButton();
                    }
                    else {
                        DownloadQueue.enqueue(adapter.activity, adapter.viewModel, new DownloadRequest(ringtoneEntity.getUrl()));
                    }
                }
                return;
            }
        }
    }
}
