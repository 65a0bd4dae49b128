package com.milenor.castingplayer.randomcall.gallery.Cast_Screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;
import com.milenor.castingplayer.randomcall.gallery.R;

import app.ads.Callback;

/**
 * Step between MainSMActivity and SelectModeActivity: asks the user to get the TV ready, and its
 * button goes on to SelectModeActivity through the interstitial.
 */
public class TVNameActivity extends AppCompatActivity {
    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvname_activity);

        nextButton = findViewById(R.id.btn_next);

        // Loaded here so showInterstitial finds the network's interstitial set up.
        MainApplication.loadInterstitial(this);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SelectModeActivity opens only from onComplete. This screen is not finished, so
                // Back returns here.
                MainApplication.showInterstitial(new Callback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(TVNameActivity.this, SelectModeActivity.class));
                    }
                }, TVNameActivity.this);
            }
        });
    }
}
