/*
 * Lists ProjectorVideo entries in a RecyclerView. Each row shows the file name cut from the
 * entry's path and a thumbnail that Glide loads from its thumbnailPath. The files list passed in
 * is stored as given, and getItemCount and onBindViewHolder read it each time they are called.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.milenor.castingplayer.randomcall.gallery.R;

import java.util.List;

import app.model.ProjectorVideo;

public class VideoProjectAdapter extends RecyclerView.Adapter<VideoProjectAdapter.VideoProjectViewHolder> {
    public Context context;
    public List<ProjectorVideo> files;

    public class VideoProjectViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView thumbnail;

        public VideoProjectViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.txtName);
            this.thumbnail = view.findViewById(R.id.ivApp);
        }
    }

    public VideoProjectAdapter(Context context, List<ProjectorVideo> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public VideoProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's. attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new VideoProjectViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_videoproj, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(VideoProjectViewHolder holder, int position) {
        // The name is the part of path after the last "/". For example, "/sdcard/a/b.mp4"
        // gives "b.mp4". With no "/", lastIndexOf returns -1, so the whole string is shown.
        String name = this.files.get(position).path;
        holder.name.setText(name.substring(name.lastIndexOf("/") + 1));
        Glide.with(this.context).load("file://" + files.get(position).thumbnailPath).skipMemoryCache(false).into(holder.thumbnail);
    }
}
