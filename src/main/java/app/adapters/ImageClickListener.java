/*
 * Handles a tap on an image cell. After MainApplication.showInterstitial runs onComplete, it hands
 * the holder, the position from bind time and the adapter's images list to the adapter's
 * FolderSelectListener.
 */
package app.adapters;

import android.view.View;

import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;

import app.ads.Callback;
import app.gallery.ImageViewHolder;

public class ImageClickListener implements View.OnClickListener{
    public final ImageAdapter adapter;
    public final ImageViewHolder holder;
    public final int position;

    public ImageClickListener(ImageAdapter adapter, ImageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MainApplication.showInterstitial(new Callback() {
            @Override
            public void onComplete() {
                // The images list is read from the adapter when the callback runs.
                adapter.listener.onImageSelected(holder, position,
                        adapter.images);
            }
        }, adapter.activity);
    }
}
