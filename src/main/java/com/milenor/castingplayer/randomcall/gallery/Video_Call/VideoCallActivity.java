/*
 * Plays a bundled raw clip on a call screen through an ExoPlayer drawing on the call_video
 * surface. The player is built and started in onCreate and released in onDestroy.
 * PlaybackEndListener receives its events, and the hang-up button opens ReconnectActivity, pauses
 * the player and closes this screen.
 */
package com.milenor.castingplayer.randomcall.gallery.Video_Call;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.milenor.castingplayer.randomcall.gallery.R;

import app.videocall.PlaybackEndListener;

/**
 * Call screen: plays the clip; PlaybackEndListener goes back to SearchActivity when it ends.
 * Hang up opens ReconnectActivity.
 */
public class VideoCallActivity extends AppCompatActivity {

    public SimpleExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocall_activity);
        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.call_video));
        player.addListener(new PlaybackEndListener(this));
        player.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.call_clip)));
        player.prepare();
        player.setPlayWhenReady(true);

        findViewById(R.id.call_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VideoCallActivity.this, ReconnectActivity.class));
                // Stops playback at once, because release only happens later, in onDestroy after
                // finish.
                player.setPlayWhenReady(false);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Frees the player's resources. player is always set in onCreate, so it is not null here.
        player.release();
        super.onDestroy();
    }
}
