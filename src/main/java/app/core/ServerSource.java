package app.core;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Source of the server list: SwitchableTransport loads it on executor, and find looks a server
 * up by id.
 */
public class ServerSource {

    public final Executor executor;
    public final Callable<List<VpnServer>> loader;

    public ServerSource(Executor executor, Callable<List<VpnServer>> loader) {
        this.executor = executor;
        this.loader = loader;
    }

    /**
     * Runs the loader on the calling thread, and its exceptions reach the caller.
     */
    public List<VpnServer> loadServers() throws Exception {
        return loader.call();
    }

    /**
     * Loads the list on the calling thread; null when no server has the id or the load fails.
     */
    public <T> T find(String id, Class<T> type) {
        try {
            List<VpnServer> servers = loadServers();
            if (servers != null) {
                for (VpnServer server : servers) {
                    // Servers with a null id are skipped, and a null id argument matches nothing.
                    if (server.id != null && server.id.equals(id)) {
                        // type.cast throws when the match is not a T; the catch below turns that
                        // into null.
                        return type.cast(server);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
