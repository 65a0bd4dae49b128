/*
 * Loads a carrier's list of Carrier entries from a per-carrier file and decodes it as UTF-8 JSON
 * with Gson. findCnls builds the path from the settings store, reads the whole file with readAll,
 * and turns every outcome except malformed JSON into a list.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CarrierListLoader implements CnlRepository {

    public final RawResourceReader resourceReader;
    public final SettingsStore pathResolver;

    public CarrierListLoader(RawResourceReader resourceReader,
            SettingsStore pathResolver) {
        this.resourceReader = resourceReader;
        this.pathResolver = pathResolver;
    }

    /**
     * Reads the carrier's cnl file as a JSON list of Carrier. A missing file, a read failure or
     * JSON null gives an empty mutable list. Malformed JSON throws from Gson.
     */
    @Override
    public List<Carrier> findCnls(String carrier) {
        // CarrierFile combines the settings store, the carrier name and "cnl" to give the path.
        File cnl = new File(new CarrierFile(pathResolver, carrier, "cnl").getPath());
        // File.length() returns 0 for a missing file, so this log line is harmless before the
        // exists check.
        LOG.debug(null, "Check cnl for carrier: %s path: %s length: %d",
                carrier, cnl.getAbsolutePath(), cnl.length());
        if (cnl.exists()) {
            String content;
            // readAll does not close the stream, so try-with-resources closes it.
            try (FileInputStream stream = new FileInputStream(cnl)) {
                content = new String(readAll(stream), Charset.forName("UTF-8"));
            } catch (IOException e) {
                content = "";
            }
            LOG.debug(null, "CNL file read content: %s", content);
            // The anonymous TypeToken subclass keeps the generic type List<Carrier>, so Gson
            // builds Carrier elements rather than generic maps.
            List<Carrier> list = new Gson().fromJson(content,
                    new TypeToken<List<Carrier>>() {
                    }.getType());
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    // The whole stream as bytes; the stream is left open.
    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream, and it may fill only part of the buffer, so only
        // read bytes are written.
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
