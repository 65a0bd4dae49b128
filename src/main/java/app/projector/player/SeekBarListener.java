/*
 * Seeks both video views only when the user lifts their finger from the seek bar; progress changes
 * during a drag are ignored.
 */
package app.projector.player;

import android.widget.SeekBar;

import com.milenor.castingplayer.randomcall.gallery.Projector.ProjVideoPLayerActivity;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ProjVideoPLayerActivity activity;

    public SeekBarListener(ProjVideoPLayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // nothing
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar's progress is kept in currentPosition and passed as milliseconds to both seekTo
        // calls, so the two views stay aligned.
        activity.currentPosition = seekBar.getProgress();
        activity.videoView1.seekTo((int) activity.currentPosition);
        activity.videoView2.seekTo((int) activity.currentPosition);
    }
}
