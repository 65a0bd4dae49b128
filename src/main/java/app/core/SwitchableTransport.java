/*
 * Acts as one Transport that forwards work to the concrete transport for the chosen server.
 * connect and restoreState pick the server, and loadTransport builds or reuses that server's
 * transport and makes it active. The other overrides forward to the active transport, or do
 * nothing or return an empty default when none is active. Built transports are cached by server
 * id, and listeners registered here are copied onto each new one.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import bolts.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import unified.vpn.sdk.InvalidTransportException;

public class SwitchableTransport extends Transport {

    public static final Logger LOG = new Logger("SwitchableTransport");

    public final TransportFactoryHolder transportFactory;
    public final ServerSource serverSource;
    public BundleParser bundleParser;
    public final TransportContext transportContext;
    public final SocketProtector originalProtector;
    public final SocketProtector modifiedProtector;
    /**
     * Null until a load succeeds; set back to null when connect finds no server or a load fails.
     */
    public Transport activeTransport = null;
    /**
     * Keyed by server id; only successfully built transports are stored, so a failed build is
     * tried again on the next load.
     */
    public Map<String, Transport> transportCache = new HashMap<String, Transport>();

    public SwitchableTransport(
            TransportFactoryHolder transportFactory,
            BundleParser parser,
            ServerSource serverSource,
            TransportContext transportContext,
            SocketProtector originalProtector,
            SocketProtector modifiedProtector) {

        this.transportFactory = transportFactory;
        this.bundleParser = parser;
        this.transportContext = transportContext;
        this.serverSource = serverSource;
        this.originalProtector = originalProtector;
        this.modifiedProtector = modifiedProtector;
    }

    @Override
    public void onPrepare() {
        if (activeTransport != null) {
            activeTransport.onPrepare();
        }
    }

    @Override
    public void addListener(VpnTransportListener listener) {
        // Kept here as well, so transports loaded later also receive this listener.
        listeners.add(listener);
        if (activeTransport != null) {
            activeTransport.addListener(listener);
        }
    }

    @Override
    public ConnectionInfo createSession() {
        // With no active transport, callers get ConnectionInfo.empty(), index 0, count 0, no
        // routes and not-ready.
        if (activeTransport != null) {
            return activeTransport.createSession();
        }
        return ConnectionInfo.empty();
    }

    @Override
    public int findIndex(String name) {
        if (activeTransport != null) {
            return activeTransport.findIndex(name);
        }
        return 0;
    }

    @Override
    public int count() {
        if (activeTransport != null) {
            return activeTransport.count();
        }
        return 0;
    }

    @Override
    public List<RouteInfo> getRoutes() {
        if (activeTransport != null) {
            return activeTransport.getRoutes();
        }
        return Collections.emptyList();
    }

    @Override
    public boolean isReady() {
        if (activeTransport != null) {
            return activeTransport.isReady();
        }
        return false;
    }

    @Override
    public void handleCommand(int code, Bundle arg) {
        if (activeTransport != null) {
            activeTransport.handleCommand(code, arg);
        }
    }

    @Override
    public void restoreState(Bundle state) {
        // Picks the server from the saved state, loads its transport, then passes it the same
        // state; any failure, including an interrupted server load, is logged and swallowed.
        try {
            VpnServer vpnServer = selectServer(state);
            if (vpnServer != null) {
                loadTransport(vpnServer);
            }
            // If no server matched, the previously active transport, if any, still receives the
            // state.
            if (activeTransport != null) {
                activeTransport.restoreState(state);
            }
        } catch (Throwable t) {
            LOG.e(t, "");
        }
    }

    @Override
    public void removeListener(VpnTransportListener listener) {
        listeners.remove(listener);

        if (activeTransport != null) {
            activeTransport.removeListener(listener);
        }
    }

    @Override
    public void resume() {
        if (activeTransport != null) {
            activeTransport.resume();
        }
    }

    @Override
    public void onEvent(String event, String data) {
        if (activeTransport != null) {
            activeTransport.onEvent(event, data);
        }
    }

    @Override
    public void connect(ActiveSession config, TransportEvents options) {
        final String transportId = config.extras.getString("extra:transportid");
        // The id under extra:transportid in the session extras is looked up among the parser's
        // servers.
        final VpnServer vpnServer = bundleParser.servers.find(transportId, VpnServer.class);
        // No server with that id is a failed load too.
        if (vpnServer != null) {
            loadTransport(vpnServer);
        } else {
            activeTransport = null;
        }
        // Covers both a missing server and a failed build in loadTransport: listeners get
        // InvalidTransportException, and no transport is called.
        if (activeTransport == null) {
            notifyError(new InvalidTransportException());
            return;
        }
        activeTransport.connect(config, options);
    }

    @Override
    public void disconnect() {
        if (activeTransport != null) {
            activeTransport.disconnect();
        }
    }

    @Override
    public void bindSession(ActiveSession config) {
        if (activeTransport != null) {
            activeTransport.bindSession(config);
        }
    }

    public final void loadTransport(VpnServer server) {
        // The cache is checked first; on a hit nothing is built and the cached transport becomes
        // active.
        activeTransport = transportCache.get(server.id);
        if (activeTransport == null) {
            String className = server.type.className;
            Transport transport = null;
            // The server names the factory class; it is created by reflection and builds the transport.
            try {
                transport = ((TransportFactory) Class.forName(className).getConstructor().newInstance())
                        .create(
                                transportFactory.context,
                                transportContext,
                                originalProtector,
                                modifiedProtector,
                                transportFactory.executorWrapper.wrap(Executors.newSingleThreadScheduledExecutor())
                        );
            } catch (Throwable t) {
                // A reflection or creation failure leaves transport null, so activeTransport
                // becomes null and nothing is cached.
                TransportFactoryHolder.LOG.e(t, "");
            }
            activeTransport = transport;
            if (transport != null) {
                transportCache.put(server.id, transport);
                // The listeners added so far hear the new transport's events too.
                transport.listeners.addAll(listeners);
            }
        }
    }

    /**
     * Blocks the calling thread until the server source finishes loading on its own executor.
     */
    public final VpnServer selectServer(Bundle bundle) throws InterruptedException {
        ConfigHolder configHolder = bundleParser.parse(bundle);
        ServerSource source = serverSource;
        Task task = Task.call(() -> source.loadServers(), source.executor);

        task.waitForCompletion();

        // A failed load leaves the result null, and the method then returns null.
        List<VpnServer> servers = (List<VpnServer>) task.getResult();

        if (servers != null) {
            // A single server is taken without a transport id; with two or more servers, or a
            // non-matching id, the loop needs an exact id match, else null.
            if (servers.size() == 1 && TextUtils.isEmpty(configHolder.config.transportId)) {
                return servers.get(0);
            }
            for (VpnServer candidate : servers) {
                if (candidate.id.equals(configHolder.config.transportId)) {
                    return candidate;
                }
            }
        }
        return null;
    }
}
