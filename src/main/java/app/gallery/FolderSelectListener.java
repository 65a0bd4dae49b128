package app.gallery;

import java.util.ArrayList;

/**
 * Receives the taps of the folder grid and of the picture grid.
 */
public interface FolderSelectListener {
    void openFolder(String folderPath, String folderName);

    /**
     * position indexes images, which is the whole list the grid shows.
     */
    void onImageSelected(ImageViewHolder holder, int position, ArrayList<ImageItem> images);
}
