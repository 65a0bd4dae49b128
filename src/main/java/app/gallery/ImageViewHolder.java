/*
 * Holds one picture cell's ImageView, looked up once under the image id when the holder is
 * created.
 */
package app.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.milenor.castingplayer.randomcall.gallery.R;

/**
 * View holder of one picture cell.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        this.imageView = view.findViewById(R.id.image);
    }
}
