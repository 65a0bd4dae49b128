/*
 * Holds the title, size, duration and icon views of one item_videolist row. They are found once by
 * id, so VideoListAdapter can reuse them when the row is recycled.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milenor.castingplayer.randomcall.gallery.R;

public class VideoListViewHolder {
    public int position;
    public TextView title;
    public TextView size;
    public TextView duration;
    public ImageView icon;

    public VideoListViewHolder(View row, int position) {
        this.title = row.findViewById(R.id.txtTitle);
        this.size = row.findViewById(R.id.txtSize);
        this.duration = row.findViewById(R.id.txtduration);
        this.icon = row.findViewById(R.id.imgIcon);
    }
}
