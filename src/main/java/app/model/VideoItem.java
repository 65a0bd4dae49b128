/*
 * Serializable record of one video: the strings start empty, size and duration start at 0, and the
 * thumbnail Bitmap starts null.
 */
package app.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoItem implements Serializable {
    public int duration;
    public Bitmap thumbnail;
    public  String title="";
    public String path="";
    public String url="";
    public String folderName="";
    public long size=0;
    public VideoItem(){
        duration=0;
        thumbnail=null;
    }
}
