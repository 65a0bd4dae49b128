package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unified.vpn.sdk.VpnTransportException;

/**
 * Links a transport's lifecycle to a ServerClient worker thread. A connected event starts the
 * worker and an error event stops it. Incoming messages are fanned out to the registered message
 * listeners. The started flag and the transport are stored, but the methods shown never read them.
 */
public class VpnSessionController implements VpnTransportListener, MessageListener {
    public final List<MessageListener> listeners  = new CopyOnWriteArrayList<>();
    public final AtomicBoolean started = new AtomicBoolean();
    public final Logger log = new Logger("S2CController");
    public final ServerClient runner = new ServerClient();
    public final Transport transport;

    public VpnSessionController(Transport transport) {
        this.transport = transport;
        // Registers this controller as the runner's listener.
        runner.listener = this;
    }

    @Override
    public void onConnected() {
        runner.logger.debug(null, "a = %s, b = %d", runner.host, runner.port);
        // Start the worker thread only once
        if (runner.thread == null) {
            runner.logger.info(null, "init with %s:%d", runner.host, runner.port);
            (runner.thread = runner.new Worker()).start();
        }
    }

    @Override
    public void onError(VpnTransportException error) {
        String message = error.getMessage();
        if (message != null) {
            log.error(null, message);
        }
        // Stop the worker thread if it is still running
        ServerClient.Worker worker = runner.thread;
        // Stops the worker only if one exists and still reports running. Otherwise it just logs.
        if (worker != null && worker.running) {
            runner.logger.debug(null, "notifyStopped");
            ServerClient.Worker current = runner.thread;
            // Clearing the flag, then interrupting and closing, stops the worker.
            current.running = false;
            current.interrupt();
            current.close();
            // Resetting the reference to null lets a later onConnected start a new worker.
            runner.thread = null;
        } else {
            runner.logger.debug(null, "not running");
        }
    }

    @Override
    public void onMessage(String message) {
        // The copy-on-write list lets listeners change during delivery. Each message goes to the
        // snapshot present when the loop began.
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }

}
