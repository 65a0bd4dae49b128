/*
 * Plays one video, taken from the intent's video_path extra, in two VideoViews at the same time
 * over a background image chosen by the stored theme number. videoView1 gets a
 * MutePreparedListener. videoView2's callbacks fill the time labels, set the seek bar range,
 * schedule the first ProgressUpdater run and switch to the play icon when playback completes. The
 * click, seek, progress and hide-controls helpers from app.projector.player each receive this
 * activity, and its public fields are the state they share. Back press can show an interstitial
 * first, and pausing or destroying clears MainApplication's pending show runnable and loading
 * dialog.
 */
package com.milenor.castingplayer.randomcall.gallery.Projector;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ironsource.mediationsdk.IronSource;
import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;
import com.milenor.castingplayer.randomcall.gallery.R;

import androidx.appcompat.app.AppCompatActivity;

import app.projector.player.ControlsToggleListener;
import app.projector.player.EmptyClickListener;
import app.projector.player.HideControlsTask;
import app.projector.player.IdleClickListener;
import app.projector.player.MutePreparedListener;
import app.projector.player.PlayPauseClickListener;
import app.projector.player.ProgressUpdater;
import app.projector.player.SeekBarListener;
import app.ads.Callback;

import java.util.ArrayList;

public class ProjVideoPLayerActivity extends AppCompatActivity {
   public int themeNumber;
   public ImageView backgroundImage;
   public VideoView videoView1;
   public VideoView videoView2;
   public RelativeLayout rootLayout;
   public SharedPreferences themePrefs;
   public String videoPath;
   public SeekBar seekBar;
   public TextView currentTimeText;
   public TextView totalTimeText;
   /**
    * Both values are in milliseconds as VideoView reports them; they are stored as double and cast
    * back to long for formatTime and to int for the seek bar.
    */
   public double duration;
   public double currentPosition;
   public Handler progressHandler;
   public ImageView prevButton;
   public ImageView nextButton;
   public ImageView pauseButton;
   /**
    * uiHandler runs HideControlsTask; progressHandler is created here, but the progress loop
    * started in onPrepared uses its own Handler.
    */
   public Handler uiHandler;
   public boolean controlsVisible;
   public LinearLayout progressLayout;
   /**
    * Filled in onCreate with twelve drawables, in theme order, and indexed by the stored
    * theme_number.
    */
   public ArrayList<Integer> themeDrawables;
   public ProjVideoPLayerActivity() {
      this.progressHandler = new Handler();
      this.uiHandler = new Handler();
      // Starts true because the controls show when the screen opens.
      this.controlsVisible = true;
      this.themeDrawables = new ArrayList<>();
   }

   /**
    * The (int) cast applies to timeMillis before each division; hours, leftover minutes and
    * leftover whole seconds are then taken, e.g. 3,725,000 ms gives 1, 2 and 5, so "01:02:05",
    * while 125,999 ms has no hours and gives "02:05".
    */
   public String formatTime(long timeMillis) {
      int hours = (int) timeMillis / 3600000;
      int minutes = (int) timeMillis / 60000 % 60;
      int seconds = (int) timeMillis % 60000 / 1000;

      if (hours > 0) {
         return String.format("%02d:%02d:%02d", hours, minutes, seconds);
      } else {
         return String.format("%02d:%02d", minutes, seconds);
      }
   }

   /**
    * When remote config enables back-press ads, the screen finishes only from the interstitial's
    * onComplete; otherwise it finishes at once.
    */
   @Override
   public void onBackPressed() {
      if (MainApplication.remoteConfig.isBackPressed()) {
         MainApplication.showInterstitial(new Callback() {
            @Override
            public void onComplete() {
               ProjVideoPLayerActivity.this.finish();
            }
         }, this);
      } else {
         this.finish();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      super.setContentView(R.layout.projvideoplayer_activity);
      this.backgroundImage = this.findViewById(R.id.ivScreen);
      this.videoView1 = this.findViewById(R.id.vv_1);
      this.videoView2 = this.findViewById(R.id.vv_2);
      this.seekBar = this.findViewById(R.id.seekbar);
      this.progressLayout = this.findViewById(R.id.showProgress);
      this.rootLayout = this.findViewById(R.id.relative);
      this.prevButton = this.findViewById(R.id.prev);
      this.nextButton = this.findViewById(R.id.next);
      this.pauseButton = this.findViewById(R.id.pause);
      this.currentTimeText = this.findViewById(R.id.current);
      this.totalTimeText = this.findViewById(R.id.total);
      MainApplication.loadInterstitial(this);
      // Theme_setup is read with a default of 0 for theme_number, so with nothing stored the first
      // drawable is shown.
      this.themePrefs = this.getSharedPreferences("Theme_setup", MODE_PRIVATE);
      this.themePrefs.edit();
      this.themeDrawables.add(R.drawable.moviescreen_1);
      this.themeDrawables.add(R.drawable.moviescreen_2);
      this.themeDrawables.add(R.drawable.moviescreen_3);
      this.themeDrawables.add(R.drawable.moviescreen_4);
      this.themeDrawables.add(R.drawable.moviescreen_5);
      this.themeDrawables.add(R.drawable.moviescreen_6);
      this.themeDrawables.add(R.drawable.moviescreen_7);
      this.themeDrawables.add(R.drawable.moviescreen_8);
      this.themeDrawables.add(R.drawable.moviescreen_9);
      this.themeDrawables.add(R.drawable.moviescreen_10);
      this.themeDrawables.add(R.drawable.moviescreen_11);
      this.themeDrawables.add(R.drawable.moviescreen_12);
      this.getIntent().getIntExtra("pos", 0);
      this.videoPath = this.getIntent().getStringExtra("video_path");
      this.themeNumber = this.themePrefs.getInt("theme_number", 0);
      // ArrayList.get throws for an index outside 0 to 11, so the stored theme_number must fit the
      // twelve entries.
      this.backgroundImage.setImageResource(this.themeDrawables.get(themeNumber));
      this.videoView1.setVisibility(View.VISIBLE);
      this.videoView2.setVisibility(View.VISIBLE);
      // If parsing or starting throws, the trace is printed and the pause icon is left unset, and
      // the listeners below are still attached.
      try {
         this.videoView1.setVideoURI(Uri.parse(this.videoPath));
         this.videoView2.setVideoURI(Uri.parse(this.videoPath));
         this.videoView1.setOnPreparedListener(new MutePreparedListener(this));
         this.videoView1.start();
         this.videoView2.start();
         this.pauseButton.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp);
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Completion is watched on videoView2 only, and it changes the button to the play icon.
      this.videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
         @Override
         public void onCompletion(MediaPlayer mediaPlayer) {
            ProjVideoPLayerActivity.this.pauseButton.setImageResource(R.drawable.ic_play_circle_filled_black_24dp);
         }
      });
      this.videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         @Override
         public void onPrepared(MediaPlayer mediaPlayer) {
            // Each second assignment overwrites the first, so the labels and the seek bar follow
            // videoView2.
            ProjVideoPLayerActivity.this.currentPosition = ProjVideoPLayerActivity.this.videoView1.getCurrentPosition();
            ProjVideoPLayerActivity.this.currentPosition = ProjVideoPLayerActivity.this.videoView2.getCurrentPosition();
            ProjVideoPLayerActivity.this.duration = ProjVideoPLayerActivity.this.videoView1.getDuration();
            ProjVideoPLayerActivity.this.duration = ProjVideoPLayerActivity.this.videoView2.getDuration();
            ProjVideoPLayerActivity.this.totalTimeText.setText(ProjVideoPLayerActivity.this.formatTime((long) ProjVideoPLayerActivity.this.duration));
            ProjVideoPLayerActivity.this.currentTimeText.setText(ProjVideoPLayerActivity.this.formatTime((long) ProjVideoPLayerActivity.this.currentPosition));
            // The seek bar's max is the duration in milliseconds, so progress and seeking use
            // millisecond units; e.g. a 125,000 ms video gives a max of 125000.
            ProjVideoPLayerActivity.this.seekBar.setMax((int) ProjVideoPLayerActivity.this.duration);
            // A new Handler is made on every prepare and handed to ProgressUpdater with the
            // activity; the first run comes one second later.
            final Handler updateHandler = new Handler();
            updateHandler.postDelayed(new ProgressUpdater(ProjVideoPLayerActivity.this, updateHandler), 1000);
            // The seek listener is attached only after prepare, once the max has been set.
            ProjVideoPLayerActivity.this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(ProjVideoPLayerActivity.this));
         }
      });
      this.prevButton.setOnClickListener(new EmptyClickListener(this));
      this.nextButton.setOnClickListener(new IdleClickListener(this));
      this.pauseButton.setOnClickListener(new PlayPauseClickListener(this));
      // The same HideControlsTask is both scheduled on uiHandler for five seconds and handed to
      // ControlsToggleListener, so both work with one Runnable object.
      HideControlsTask hideTask = new HideControlsTask(this);
      this.uiHandler.postDelayed(hideTask, 5000L);
      this.rootLayout.setOnClickListener(new ControlsToggleListener(this, hideTask));
   }

   @Override
   public void onDestroy() {
      // Clears MainApplication's static delayHandler callback and loadingDialog, so a queued
      // pendingShowRunnable does not run once this screen is gone.
      super.onDestroy();
      if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
         MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
      }
      if (MainApplication.loadingDialog != null) {
         MainApplication.loadingDialog.dismiss();
      }
   }

   @Override
   public void onPause() {
      // IronSource is told of every pause, and the same shared cleanup as onDestroy also runs when
      // the screen is paused.
      super.onPause();
      IronSource.onPause(this);
      if (MainApplication.delayHandler != null && MainApplication.pendingShowRunnable != null) {
         MainApplication.delayHandler.removeCallbacks(MainApplication.pendingShowRunnable);
      }
      if (MainApplication.loadingDialog != null) {
         MainApplication.loadingDialog.dismiss();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      IronSource.onResume(this);
   }
}
