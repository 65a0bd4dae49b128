package app.gallery;

/**
 * One picture of a folder, known by its file path.
 */
public class ImageItem {
    /**
     * Glide loads the pager's page straight from this path.
     */
    public String path;
}
