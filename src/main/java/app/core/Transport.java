/*
 * Base class for a VPN transport. Subclasses must create sessions, connect and disconnect. The
 * other hooks either do nothing, return a default, or throw UnsupportedOperationException until
 * overridden. The class also keeps a list of listeners and fans events out to them: connected
 * through startAll, traffic through notifyTraffic and errors through notifyError.
 */
package app.core;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unified.vpn.sdk.VpnTransportException;

public abstract class Transport {

    /**
     * A copy-on-write list lets a listener be added or removed while an event loop runs. Each loop
     * walks the snapshot taken when it started.
     */
    public List<VpnTransportListener> listeners = new CopyOnWriteArrayList<>();

    public void onPrepare() {
    }

    /**
     * Defaults to true, so a transport that doesn't override this counts as ready.
     */
    public boolean isReady() {
        return true;
    }

    public abstract ConnectionInfo createSession();

    public abstract void connect(ActiveSession session, TransportEvents events)
            ;

    public abstract void disconnect();

    /**
     * This and the other throwing methods must be overridden before callers use them.
     */
    public void bindSession(ActiveSession session) {
        throw new UnsupportedOperationException();
    }

    public void startAll() {
        for (VpnTransportListener listener : listeners) {
            listener.onConnected();
        }
    }

    public int findIndex(String type) {
        throw new UnsupportedOperationException();
    }

    public void removeListener(VpnTransportListener listener) {
        listeners.remove(listener);
    }

    public void onEvent(String type, String data) {
    }

    public int count() {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so every subclass reports traffic to all listeners the same way, in the order they
     * were added.
     */
    public final void notifyTraffic(long traffic, long duration) {
        for (VpnTransportListener listener : listeners) {
            listener.onProgress(traffic, duration);
        }
    }

    public void resume() {
        throw new UnsupportedOperationException();
    }

    public void restoreState(Bundle extras) {
    }

    public void addListener(VpnTransportListener listener) {
        listeners.add(listener);
    }

    public void handleCommand(int commandId, Bundle data) {
        throw new UnsupportedOperationException();
    }

    /**
     * Defaults to an empty, unmodifiable list that callers must not add to.
     */
    public List<RouteInfo> getRoutes() {
        return Collections.emptyList();
    }

    /**
     * Final, like notifyTraffic. Each listener gets the same exception object.
     */
    public final void notifyError(VpnTransportException error) {
        for (VpnTransportListener listener : listeners) {
            listener.onError(error);
        }
    }
}
