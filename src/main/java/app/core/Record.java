package app.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One generic-proxy rule of a request: its type, the host names it covers (given inline or as a
 * file of one name per line) and the extra properties written into each rule.
 */
public class Record {

    public final String type;
    public final List<String> domains;
    public final String file;
    public final Map<String, Object> props;

    public Record(String type, List<String> domains, String file, Map<String, Object> props) {
        this.type = type;
        this.domains = domains;
        this.file = file;
        this.props = props;
    }

    /**
     * The inline names followed by the file's non-blank lines; a relative file is looked up in the
     * app's files directory, and an unreadable file adds nothing. Null when the record names no hosts.
     */
    public List<String> resolve(Context context) {
        if (domains == null && file == null) {
            return null;
        }
        List<String> hosts = new ArrayList<>();
        if (domains != null) {
            hosts.addAll(domains);
        }
        if (file != null) {
            File source = new File(file);
            if (!source.isAbsolute()) {
                source = new File(context.getFilesDir(), file);
            }
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(source), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        hosts.add(line.trim());
                    }
                }
            } catch (IOException e) {
                // The names read so far stay.
            }
        }
        return hosts;
    }

    /**
     * The rule's extra properties; empty, never null.
     */
    public Map<String, Object> properties() {
        return props == null ? new HashMap<>() : props;
    }

    /**
     * A record that names hosts gets one rule per host, so it is skipped as a rule of its own.
     */
    public boolean isSkipped() {
        return domains != null || file != null;
    }
}
