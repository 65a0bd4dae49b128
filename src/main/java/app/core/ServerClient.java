/*
 * The worker rereads the volatile host, port and listener fields on each connect and each line, so
 * a change takes effect on the next connection or message. A connection ends at end of stream or
 * on an IOException. The worker then waits RETRY_DELAY_MS and connects again, for as long as
 * running is true and host is non-null. Worker.close unblocks readLine from another thread.
 */
package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Client of the server-to-client message channel: its worker thread reads lines from host:port
 * and hands each to the listener, reconnecting after a failure until it is stopped.
 */
public class ServerClient {

    public static final long RETRY_DELAY_MS = 1000L;

    public final Logger logger = new Logger("ServerClient");

    public volatile Worker thread;
    public volatile String host;
    public volatile int port;
    public volatile MessageListener listener;

    public class Worker extends Thread {

        public volatile boolean running = true;
        public volatile Socket socket;

        @Override
        public void run() {
            // A null host ends the loop instead of retrying.
            while (running && host != null) {
                try (Socket current = new Socket(host, port)) {
                    // Published so that close, on another thread, can reach the live socket.
                    socket = current;
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(current.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while (running && (line = reader.readLine()) != null) {
                        // Read once into a local, so the null check and the call see the same
                        // listener even if another thread changes the field.
                        MessageListener target = listener;
                        if (target != null) {
                            target.onMessage(line);
                        }
                    }
                } catch (IOException e) {
                    logger.debug(null, "connection closed: %s", e.getMessage());
                }
                if (running) {
                    try {
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException e) {
                        // An interrupt during the wait stops the worker.
                        break;
                    }
                }
            }
        }

        /**
         * Closes the open connection, which ends a blocked read.
         */
        public void close() {
            Socket current = socket;
            if (current != null) {
                try {
                    current.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
