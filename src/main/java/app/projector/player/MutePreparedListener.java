/*
 * Mutes playback as soon as preparation completes by setting both the left and right volume of the
 * prepared MediaPlayer to zero.
 */
package app.projector.player;

import android.media.MediaPlayer;

import com.milenor.castingplayer.randomcall.gallery.Projector.ProjVideoPLayerActivity;

public class MutePreparedListener implements MediaPlayer.OnPreparedListener {
    public final ProjVideoPLayerActivity activity;

    public MutePreparedListener(ProjVideoPLayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0f, 0f);
    }
}
