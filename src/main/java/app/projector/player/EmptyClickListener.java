/*
 * Click listener with an empty onClick, so a tap on a view that uses it changes no player state at
 * all.
 */
package app.projector.player;

import android.view.View;

import com.milenor.castingplayer.randomcall.gallery.Projector.ProjVideoPLayerActivity;

public class EmptyClickListener implements View.OnClickListener {
    public final ProjVideoPLayerActivity activity;

    public EmptyClickListener(ProjVideoPLayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // nothing
    }
}
