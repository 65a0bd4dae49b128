/*
 * Toggles both video views together between playing and paused, and swaps the button icon to show
 * the action the next tap will take.
 */
package app.projector.player;

import android.view.View;

import com.milenor.castingplayer.randomcall.gallery.Projector.ProjVideoPLayerActivity;
import com.milenor.castingplayer.randomcall.gallery.R;

public class PlayPauseClickListener implements View.OnClickListener {
    public final ProjVideoPLayerActivity activity;

    public PlayPauseClickListener(ProjVideoPLayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only videoView2's state picks the branch; videoView1 just follows it, so the two views
        // must stay in step.
        if (activity.videoView2.isPlaying()) {
            activity.videoView2.pause();
            activity.videoView1.pause();
            activity.pauseButton.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
        } else {
            activity.videoView2.start();
            activity.videoView1.start();
            activity.pauseButton.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
        }
    }
}
