package app.model;

/**
 * Fields start as empty strings and zeros, never null until reassigned.
 */
public class FolderSummary {
    public String name="";
    public int level=1;
    public String tag="";
    public long time=0;
    public int mode=0;
}
