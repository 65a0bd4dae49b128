/*
 * Plays one video of a folder list passed in the intent, with a controls bar that taps on the
 * video toggle. onCreate reads the list and position, starts playback and wires each tap to
 * toggleControls. While the stored askScope flag is true, it also asks whether to show the
 * controls, and VideoPlayerClickListener and AskScopeDisableListener handle the dialog's buttons.
 * toggleControls fades the controls out through ViewFadeOut when they are visible and shows them
 * at once otherwise.
 */
package com.milenor.castingplayer.randomcall.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.listeners.AskScopeDisableListener;
import app.listeners.VideoFadeOutListener;
import app.listeners.VideoPlayerClickListener;
import app.model.VideoItem;
import app.settings.ScopeSettings;

/**
 * Plays the video at "ITEM_POSITION" of the "FOLDER_ITEMS" list. A tap on the video shows the
 * controls, and the next tap fades them out.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    public VideoView videoView;
    public LinearLayout controls;
    public TextView videoTitle;

    public ScopeSettings scopeSettings;
    public ArrayList<VideoItem> folderItems;
    public int position;

    /**
     * Fades a view out; VideoFadeOutListener hides it and restores its alpha at the end.
     */
    public static class ViewFadeOut {
        public final View view;

        public ViewFadeOut(View view) {
            this.view = view;
        }

        public void start() {
            // Animates alpha to 0 over 300 ms. The view stays VISIBLE until the listener runs at
            // the end, so a tap during the fade still sees it as visible and starts another fade.
            view.animate().alpha(0f).setDuration(300).setListener(new VideoFadeOutListener(this));
        }
    }

    public static void toggleControls(VideoPlayerActivity activity) {
        if (activity.controls.getVisibility() == View.VISIBLE) {
            new ViewFadeOut(activity.controls).start();
        } else {
            activity.controls.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer_activity);

        videoView = findViewById(R.id.videoView);
        controls = findViewById(R.id.controls);
        videoTitle = findViewById(R.id.videoTitle);

        scopeSettings = new ScopeSettings(this);

        // The cast is unchecked, so the extra must hold an ArrayList of VideoItem. A missing list,
        // or a position outside it, throws on the get below. The position defaults to 0 when the
        // extra is absent.
        folderItems = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        position = getIntent().getIntExtra("ITEM_POSITION", 0);
        VideoItem item = folderItems.get(position);

        videoTitle.setText(item.title);
        videoView.setVideoPath(item.path);
        videoView.start();

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls(VideoPlayerActivity.this);
            }
        });

        // Until the user picks "Don't ask again", every opening asks whether to show the controls.
        if (scopeSettings.askScope) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.videos_controls_question)
                    .setPositiveButton(R.string.videos_controls_show, new VideoPlayerClickListener(this))
                    .setNegativeButton(R.string.videos_controls_dont_ask, new AskScopeDisableListener(this))
                    .show();
        }
    }
}
