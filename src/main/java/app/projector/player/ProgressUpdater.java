/*
 * Copies videoView2's position into the activity's time label and seek bar, then reposts itself on
 * the given handler so it runs again a second later.
 */
package app.projector.player;

import android.os.Handler;

import com.milenor.castingplayer.randomcall.gallery.Projector.ProjVideoPLayerActivity;

public class ProgressUpdater implements Runnable {
    public final ProjVideoPLayerActivity activity;
    public final Handler handler;

    public ProgressUpdater(ProjVideoPLayerActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            activity.currentPosition = activity.videoView2.getCurrentPosition();
            activity.currentTimeText.setText(activity.formatTime((long) activity.currentPosition));
            activity.seekBar.setProgress((int) activity.currentPosition);
            handler.postDelayed(this, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
