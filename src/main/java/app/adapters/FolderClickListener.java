/*
 * Handles a tap on a folder tile by calling MainApplication.showInterstitial; the folder's path
 * and name go to the adapter's FolderSelectListener only when that call runs the Callback's
 * onComplete.
 */
package app.adapters;

import android.view.View;

import com.milenor.castingplayer.randomcall.gallery.Pref_ADs.MainApplication;

import app.ads.Callback;
import app.gallery.FolderInfo;
import app.gallery.FolderSelectListener;

public class FolderClickListener implements View.OnClickListener{
    public final FolderListAdapter adapter;
    public final FolderInfo folder;

    public FolderClickListener(FolderListAdapter adapter, FolderInfo folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        MainApplication.showInterstitial(new Callback() {
            @Override
            public void onComplete() {
                // The listener is read from the adapter when onComplete runs, not when the tap
                // happens.
                FolderSelectListener listener = adapter.listener;
                listener.openFolder(folder.path, folder.name);
            }
        }, adapter.activity);
    }
}
