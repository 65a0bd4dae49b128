package app.core;

import g.b.e.a.ClassInflater;
import com.google.gson.Gson;

/**
 * Only keeps the settings, gson and store it is given, and has no behaviour of its own.
 */
public class DaemonConfigReader {
    public static final Logger LOG = new Logger("DaemonConfigReader");
    public final Gson gson;
    public final RawResourceReader settings;
    public final ClassInflater store;
    public DaemonConfigReader(RawResourceReader settings, Gson gson, ClassInflater store){
        this.settings = settings;
        this.gson =gson;
        this.store = store;
    }
}
