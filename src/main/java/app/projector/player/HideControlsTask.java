/*
 * Hides the activity's progress controls and clears controlsVisible, the same two steps as
 * ControlsToggleListener's hide branch, so the next tap shows them again.
 */
package app.projector.player;

import android.view.View;

import com.milenor.castingplayer.randomcall.gallery.Projector.ProjVideoPLayerActivity;

public class HideControlsTask implements Runnable {
    public final ProjVideoPLayerActivity activity;

    public HideControlsTask(ProjVideoPLayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressLayout.setVisibility(View.GONE);
        activity.controlsVisible = false;
    }
}
