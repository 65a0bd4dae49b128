/*
 * Turns a batch of events into newline-delimited JSON. Each event gets a running sequence number,
 * and its id is added to the caller's tracking list. The next unused sequence number is returned.
 */
package app.core;

import com.google.gson.Gson;

import java.util.List;

public class EventSerializer {

    public final Gson gson;

    public EventSerializer(Gson gson) {
        this.gson = gson;
    }

    public SerializeResult serializeBatch(int seqNo,
                                          List<JsonEvent> batch,
                                          List<String> trackingIds) {
        // The buffer is presized to the 3 MiB limit checked below.
        final StringBuilder result = new StringBuilder(3 * 1024 * 1024);
        int count = 0;
        for (final JsonEvent event : batch) {
            // stop once the event count or the buffer size limit is exceeded
            if (count > 100 || result.length() > 3 * 1024 * 1024) {
                break;
            }
            // This changes the caller's event object itself.
            event.properties.put("seq_no", seqNo);
            // Doubly escaped sequences are removed first; otherwise removing \n from \\n would
            // leave a stray backslash. Stripping raw and escaped tabs and line breaks keeps each
            // event on exactly one line.
            final String json = gson.toJson(event)
                    .replace("\\\\t", "")
                    .replace("\\\\r", "")
                    .replace("\\\\n", "")
                    .replace("\\t", "")
                    .replace("\\r", "")
                    .replace("\\n", "")
                    .replaceAll("[\r\n\t]", "");
            result.append(json).append("\n");
            seqNo++;
            count++;
            trackingIds.add(event.id);
        }
        // For example, seqNo 10 with three events writes 10, 11 and 12, and returns seq 13.
        return new SerializeResult(result.toString(), seqNo);
    }

    public static final class SerializeResult {
        public final String data;
        public final int seq;

        public SerializeResult(String data, int seq) {
            this.data = data;
            this.seq = seq;
        }

        @Override
        public String toString() {
            return "SerializeResult{" +
                    "data='" + data + '\'' +
                    ", seq=" + seq +
                    '}';
        }
    }
}
