package app.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * thumbnail must be null when serialized, since Bitmap is not Serializable.
 */
public class VideoItem implements Serializable {
    public int type;
    public Bitmap thumbnail;
    public  String title="";
    public String path="";
    public String url="";
    public String folderName="";
    public long timestamp=0;
    public VideoItem(){
        type=0;
        thumbnail=null;
    }
}
