/*
 * Finishes a fade-out for the view held by a VideoPlayerActivity.ViewFadeOut by hiding that view
 * with GONE once the animation ends.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.milenor.castingplayer.randomcall.gallery.VideoPlayerActivity;

public class VideoFadeOutListener extends AnimatorListenerAdapter{
    public final VideoPlayerActivity.ViewFadeOut owner;

    public VideoFadeOutListener(VideoPlayerActivity.ViewFadeOut owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animator animation) {
        this.owner.view.setVisibility(View.GONE);
        // Alpha goes back to 1, so the view is fully opaque the next time it is shown.
        this.owner.view.setAlpha(1);
    }
}
