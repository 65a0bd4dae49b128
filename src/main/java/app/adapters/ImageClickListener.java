package app.adapters;

import android.view.View;

import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;

import app.ads.Callback;
import app.gallery.FolderEventListener;

/**
 * Reports an image tap after the interstitial callback completes.
 */
public class ImageClickListener implements View.OnClickListener{
    public final ImageAdapter adapter;
    public final FolderEventListener image;
    /**
     * The position is fixed when the row is bound.
     */
    public final int position;

    public ImageClickListener(ImageAdapter adapter, FolderEventListener image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MainApplication.showInterstitial(new Callback() {
            @Override
            public void onComplete() {
                // The images list is read when the callback runs, so it reflects the adapter's
                // list at that moment.
                adapter.listener.onImageSelected(image, position,
                        adapter.images);
            }
        }, adapter.activity);
    }
}
