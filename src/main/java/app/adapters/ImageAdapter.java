/*
 * Binds each ImageItem to an item_imageholder cell, loading its path with Glide and cropping it to
 * the center. Each image gets a transition name made from its position. A tap goes through an
 * ImageClickListener, which passes the holder, the position and the whole images list to the
 * FolderSelectListener.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milenor.castingplayer.randomcall.gallery.R;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import app.gallery.ImageViewHolder;
import app.gallery.FolderSelectListener;
import app.gallery.ImageItem;

/**
 * Grid of the pictures of a folder.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    public final FolderSelectListener listener;
    public ArrayList<ImageItem> images;
    public Activity activity;


    public ImageAdapter(ArrayList<ImageItem> images, Activity activity, FolderSelectListener listener) {
        this.images = images;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imageholder, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageItem item = this.images.get(position);
        Glide.with(this.activity).load(item.path).apply(new RequestOptions().centerCrop()).into(holder.imageView);
        // The name is the adapter position plus "_image": position 3 gives "3_image", so every
        // position gets its own name for a shared-element transition.
        ViewCompat.setTransitionName(holder.imageView, position + "_image");
        // The listener keeps the position from bind time; it is a fixed number, not looked up
        // again when the tap happens.
        holder.imageView.setOnClickListener(new ImageClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }


}
