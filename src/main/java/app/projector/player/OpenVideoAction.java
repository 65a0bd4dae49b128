/*
 * On completion, opens the player screen for one entry of the owning list activity and passes that
 * entry's path as the "video_path" extra.
 */
package app.projector.player;

import android.content.Intent;

import app.ads.Callback;

import com.milenor.castingplayer.randomcall.gallery.Projector.ProjVideoPLayerActivity;
import com.milenor.castingplayer.randomcall.gallery.Projector.VideoListProjActivity.VideoItemClickListener;

public class OpenVideoAction implements Callback {
    public final VideoItemClickListener owner;
    public final int position;

    public OpenVideoAction(VideoItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(owner.activity, ProjVideoPLayerActivity.class);
        // The list is read when onComplete runs, not at construction, so the entry used is
        // whatever sits at position then.
        intent.putExtra("video_path", owner.activity.videoItems.get(position).path);
        owner.activity.startActivity(intent);
    }
}
