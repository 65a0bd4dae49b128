/*
 * Shows one list row per FolderSummary. Each row is an item_folderlist view filled with the
 * summary's name and its video count.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milenor.castingplayer.randomcall.gallery.R;

import java.util.ArrayList;

import app.model.FolderSummary;
import app.model.VideoItem;

public class VideoFolderAdapter extends ArrayAdapter<FolderSummary> {
    public Activity activity;

    /**
     * Only folderSummaries back the list; folderItems is not kept.
     */
    public VideoFolderAdapter(Activity context, int resource, ArrayList<FolderSummary> folderSummaries, ArrayList<ArrayList<VideoItem>> folderItems) {
        // The resource id goes to ArrayAdapter, but getView below inflates item_folderlist itself.
        super(context, resource, folderSummaries);
        this.activity = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row, so no content from an earlier row's views carries over.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_folderlist, parent, false);
        TextView name = view.findViewById(R.id.folder_name);
        TextView countView = view.findViewById(R.id.no_of_videos);
        FolderSummary summary = getItem(position);
        name.setText(summary.name);
        // For example, videoCount 12 shows as "12 Videos".
        countView.setText(summary.videoCount + " Videos" );

        return view;
    }
}
