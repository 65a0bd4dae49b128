/*
 * Wraps a socket's input stream. fromSocket returns null instead of throwing when the socket is
 * unconnected or its stream cannot be obtained. It logs the cause either way, so callers must
 * check for null.
 */
package app.core;

import java.io.InputStream;
import java.net.Socket;

public class MessageReader {
    public static final Logger LOG = new Logger("MessageProcessor");

    public static MessageReader fromSocket(Socket connection) {
        MessageReader proc = null;
        if (connection.isConnected()) {
            try {
                proc = new MessageReader(connection.getInputStream());
            } catch (Throwable e) {
                LOG.error(e, "failed");
                proc = null;
            }
        } else {
            LOG.error(null, "not connected");
        }
        return proc;
    }

    public final InputStream stream;

    public MessageReader(InputStream stream) {
        this.stream = stream;
    }

}
