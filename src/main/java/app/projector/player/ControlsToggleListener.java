/*
 * Toggles the activity's progress controls on each tap, using the activity's controlsVisible flag
 * and uiHandler. Showing the controls also schedules hideRunnable to hide them again after 5000
 * ms.
 */
package app.projector.player;

import android.view.View;

import com.milenor.castingplayer.randomcall.gallery.Projector.ProjVideoPLayerActivity;

public class ControlsToggleListener implements View.OnClickListener {
    public final ProjVideoPLayerActivity activity;
    public final Runnable hideRunnable;

    public ControlsToggleListener(ProjVideoPLayerActivity activity, Runnable hideRunnable) {
        this.activity = activity;
        this.hideRunnable = hideRunnable;
    }

    @Override
    public void onClick(View v) {
        // Cancelling any pending hide first means each show restarts the full delay, and a hide
        // leaves no timer pending.
        activity.uiHandler.removeCallbacks(hideRunnable);

        if (activity.controlsVisible) {
            activity.progressLayout.setVisibility(View.GONE);
            activity.controlsVisible = false;
        } else {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.uiHandler.postDelayed(hideRunnable, 5000);
            activity.controlsVisible = true;
        }
    }
}
