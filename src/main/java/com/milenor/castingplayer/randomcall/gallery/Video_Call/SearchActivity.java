package com.milenor.castingplayer.randomcall.gallery.Video_Call;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.milenor.castingplayer.randomcall.gallery.R;

/**
 * Searching screen: shows "Searching..." for a short wait, then opens VideoCallActivity and
 * closes itself.
 */
public class SearchActivity extends AppCompatActivity {

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field, so onDestroy can remove exactly this post.
     */
    public Runnable openCall = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SearchActivity.this, VideoCallActivity.class));
            // Finished, so Back from the call does not return to the searching screen.
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Runs after 2000 ms on the main thread.
        handler.postDelayed(openCall, 2000);
    }

    @Override
    public void onDestroy() {
        // A screen left during the wait does not open the call afterwards.
        handler.removeCallbacks(openCall);
        super.onDestroy();
    }
}
