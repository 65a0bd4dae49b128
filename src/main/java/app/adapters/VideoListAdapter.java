/*
 * Fills item_videolist rows for a list of VideoItem, showing a thumbnail, the title, a readable
 * size and a clock-style duration. Rows are recycled through convertView. A VideoListViewHolder is
 * stored in the view's tag, so each row's child views are looked up only once.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.milenor.castingplayer.randomcall.gallery.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.model.VideoItem;

public class VideoListAdapter extends ArrayAdapter<VideoItem> {
  public Activity activity;
  public LayoutInflater inflater;

  public VideoListAdapter(Activity context, int resource, ArrayList<VideoItem> video) {
    super(context, resource, video);
    this.activity = context;
    this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    VideoListViewHolder holder;
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.item_videolist, parent, false);
      holder = new VideoListViewHolder(convertView, position);
      convertView.setTag(holder);
    } else {
      holder = (VideoListViewHolder) convertView.getTag();
      // A recycled row keeps its holder; only the position is updated to the row's new index.
      holder.position = position;
    }
    VideoItem obj = getItem(position);

    String videoSize;
    // With no stored bitmap, Glide loads from the item's path and shows Black_grey while loading
    // and on error.
    if (obj.thumbnail == null) {
      com.bumptech.glide.Glide.with(this.activity).load(obj.path).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.color.Black_grey).error(R.color.Black_grey).centerCrop()).into(holder.icon);
    } else {
      // A load still pending for the row's previous item would otherwise replace the thumbnail.
      com.bumptech.glide.Glide.with(this.activity).clear(holder.icon);
      holder.icon.setImageBitmap(obj.thumbnail);
    }

    holder.title.setText(obj.title);
    holder.title.setSelected(true);
    long size = obj.size;
    if (size <= 0) {
      videoSize = "0";
    } else {
      final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
      // digitGroups is the power of 1024 to divide by. For 5,242,880 bytes the log ratio is about
      // 2.23, which truncates to 2, and 5,242,880 / 1024^2 = 5, so the text is "5 MB".
      int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024.0d));
      videoSize = new DecimalFormat("#,##0.#").format(((double) size) / Math.pow(1024.0d, digitGroups)) + " " + units[digitGroups];
    }
    holder.size.setText(" Size: " + videoSize);
    // duration is in milliseconds. For example, 3,725,000 splits into 1 h, 2 min and 5 s and shows
    // as "01:02:05", while 125,000 has no hours and shows as "02:05".
    int milliseconds = obj.duration;
    int hours = milliseconds / 3600000;
    int remainder = milliseconds % 3600000;
    int minutes = remainder / 60000;
    int seconds = remainder % 60000 / 1000;
    holder.duration.setText(hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds));

    return convertView;
  }
}
