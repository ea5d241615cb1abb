/*
 * Forwards a MediaPlayer completion to the adapter's stopPlayback. ItemClickListener attaches a
 * new instance to each player it creates, so every playback end is reported to the same adapter.
 */
package app.list;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
    public final RecordingAdapter adapter;
    
    public PlaybackCompletionListener(final RecordingAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        this.adapter.stopPlayback();
    }
}
