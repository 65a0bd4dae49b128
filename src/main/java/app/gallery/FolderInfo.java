package app.gallery;

/**
 * One image folder: its path, display name, the picture shown as its cover and how many
 * pictures it holds.
 */
public class FolderInfo {
    public String path;
    public String name;
    /**
     * filePath is the cover picture's file; path is the folder's own path.
     */
    public String filePath;
    public int count = 0;
}
