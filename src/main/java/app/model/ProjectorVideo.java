package app.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * Raw Comparable, so compareTo takes Object and casts; a non-ProjectorVideo argument throws
 * ClassCastException.
 */
public class ProjectorVideo implements Serializable, Comparable {
    /**
     * Serializable, so lists of these can travel in Intent extras. Any field added must be
     * serializable too.
     */
    public String path;
    public String thumbnailPath;

    static {
        new SimpleDateFormat("dd/MM/yyyy");
        new SimpleDateFormat("hh:mm:ss");
    }

    @Override
    public int compareTo(Object o) {
        ProjectorVideo item= (ProjectorVideo) o;
        throw null;
    }
}
