/*
 * Fills a RecyclerView with one tile per FolderInfo in folders. Each tile shows a center-cropped
 * Glide image loaded from the folder's filePath, the folder name and its media count. Every bound
 * tile gets a FolderClickListener that holds this adapter, so a tap reaches the activity and the
 * FolderSelectListener kept here.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milenor.castingplayer.randomcall.gallery.R;

import java.util.ArrayList;

import app.gallery.FolderInfo;
import app.gallery.FolderSelectListener;

public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderViewHolder> {

    public ArrayList<FolderInfo> folders;
    public Activity activity;
    public FolderSelectListener listener;

    /**
     * Looks up the tile's views by id once, when the holder is made, so binding only sets their
     * content.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView size;
        public ImageView picture;
        public CardView card;

        public FolderViewHolder(View view) {
            super(view);
            this.picture = view.findViewById(R.id.folderPic);
            this.name = view.findViewById(R.id.folderName);
            this.size = view.findViewById(R.id.folderSize);
            this.card = view.findViewById(R.id.folderCard);

        }
    }

    public FolderListAdapter(ArrayList<FolderInfo> folders, Activity context, FolderSelectListener listener) {
        this.folders = folders;
        this.activity = context;
        this.listener = listener;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imagefolder, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, int position) {
        final FolderInfo folder = folders.get(position);
        Glide.with(activity).load(folder.filePath).apply(new RequestOptions().centerCrop()).into(holder.picture);
        // Joining with "" turns a null name into the text "null" instead of throwing.
        String nameText = "" + folder.name;
        // For example, count 7 shows as "7 Media".
        String sizeText = "" + folder.count + " Media";
        holder.size.setText(sizeText);
        holder.name.setText(nameText);
        // Only the picture takes taps, not the card. A new listener replaces the one left from the
        // holder's previous item.
        holder.picture.setOnClickListener(new FolderClickListener(this, folder));
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

}
