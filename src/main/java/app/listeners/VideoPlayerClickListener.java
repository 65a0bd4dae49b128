/*
 * Dialog button handler that calls VideoPlayerActivity.toggleControls on the activity it was built
 * with, whichever button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.milenor.castingplayer.randomcall.gallery.VideoPlayerActivity;

public class VideoPlayerClickListener implements DialogInterface.OnClickListener{
    public final VideoPlayerActivity activity;

    public VideoPlayerClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VideoPlayerActivity.toggleControls(activity);
    }
}
