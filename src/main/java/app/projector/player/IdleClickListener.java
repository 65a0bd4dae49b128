/*
 * Click listener whose onClick does nothing, giving a view a handler that leaves the player
 * activity untouched when tapped.
 */
package app.projector.player;

import android.view.View;

import com.milenor.castingplayer.randomcall.gallery.Projector.ProjVideoPLayerActivity;

public class IdleClickListener implements View.OnClickListener {
    public final ProjVideoPLayerActivity activity;

    public IdleClickListener(ProjVideoPLayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // idle
    }
}
