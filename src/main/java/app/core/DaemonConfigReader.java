package app.core;

import g.b.e.a.ClassInflater;
import com.google.gson.Gson;

/**
 * Only keeps the resource reader, gson and class inflater it is given, and has no behaviour of its own.
 */
public class DaemonConfigReader {
    public static final Logger LOG = new Logger("DaemonConfigReader");
    public final Gson gson;
    public final RawResourceReader resourceReader;
    public final ClassInflater inflater;
    public DaemonConfigReader(RawResourceReader resourceReader, Gson gson, ClassInflater inflater){
        this.resourceReader = resourceReader;
        this.gson =gson;
        this.inflater = inflater;
    }
}
