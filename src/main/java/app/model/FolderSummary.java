/*
 * Holds per-folder totals; videoCount starts at 1, not 0.
 */
package app.model;

public class FolderSummary {
    public String name="";
    public int videoCount=1;
    public String path="";
    public long totalSize=0;
    public int totalDuration=0;
}
