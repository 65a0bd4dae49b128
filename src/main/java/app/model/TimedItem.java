package app.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * Raw Comparable, so compareTo takes Object and casts; a non-TimedItem argument throws
 * ClassCastException.
 */
public class TimedItem implements Serializable, Comparable {
    public String path;
    public String thumbnailPath;

    static {
        new SimpleDateFormat("dd/MM/yyyy");
        new SimpleDateFormat("hh:mm:ss");
    }

    @Override
    public int compareTo(Object o) {
        TimedItem item= (TimedItem) o;
        throw null;
    }
}
