/*
 * ExoPlayer listener that closes a video call screen when playback ends. When the state reaches
 * STATE_ENDED, it opens SearchActivity, turns off playWhenReady on the activity's player and
 * finishes that activity. The only state it keeps is the VideoCallActivity, which supplies
 * startActivity, player and finish.
 */
package app.videocall;

import android.content.Intent;

import com.milenor.castingplayer.randomcall.gallery.Video_Call.SearchActivity;
import com.milenor.castingplayer.randomcall.gallery.Video_Call.VideoCallActivity;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;

import java.util.List;

/**
 * Only onPlayerStateChanged has its own behaviour; the other callbacks are empty or pass their
 * arguments to the interface's default method.
 */
public class PlaybackEndListener implements Player.EventListener {
    /**
     * The activity's player must be non-null by the time playback ends, because the end branch
     * calls setPlayWhenReady on it.
     */
    public final VideoCallActivity activity;

    public PlaybackEndListener(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(i);
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onLoadingChanged(boolean b) {
        Player.EventListener.super.onLoadingChanged(b);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onIsLoadingChanged(boolean b) {
        Player.EventListener.super.onIsLoadingChanged(b);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {
        Player.EventListener.super.onTimelineChanged(timeline, i);
    }

    /**
     * The three-argument form, which also takes a manifest object, is left empty, while the
     * two-argument form above passes its arguments to the default.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int i) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {

    }

    /**
     * Changes between playing and paused reach only the default; the screen reacts to playback
     * ending, not to pausing.
     */
    @Override
    public void onIsPlayingChanged(boolean b) {
        Player.EventListener.super.onIsPlayingChanged(b);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean b, int i) {
        Player.EventListener.super.onPlayWhenReadyChanged(b, i);
    }

    /**
     * This callback only forwards to the default, so reaching the ended state is handled only
     * through onPlayerStateChanged below.
     */
    @Override
    public void onPlaybackStateChanged(int i) {
        Player.EventListener.super.onPlaybackStateChanged(i);
    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }

    /**
     * playWhenReady is ignored, and every state other than STATE_ENDED does nothing.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            // The next screen is started before setPlayWhenReady(false) and finish, and each
            // STATE_ENDED report repeats all three steps.
            activity.startActivity(new Intent(activity, SearchActivity.class));
            activity.player.setPlayWhenReady(false);
            // finish removes the call screen, so going back from SearchActivity does not return to
            // the ended video.
            activity.finish();
        }
    }

    @Override
    public void onMediaItemTransition(MediaItem item, int i) {
        Player.EventListener.super.onMediaItemTransition(item, i);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Player.EventListener.super.onPlaybackParametersChanged(parameters);
    }

    /**
     * Batched events go only to the default, so grouping events adds no handling beyond the
     * individual callbacks.
     */
    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.EventListener.super.onEvents(player, events);
    }

    @Override
    public void onStaticMetadataChanged(List<Metadata> list) {
        Player.EventListener.super.onStaticMetadataChanged(list);
    }
}
