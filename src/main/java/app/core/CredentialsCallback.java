package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import bolts.Task;

/**
 * Holds what the credentials side is given to work with: the servers the user ordered, the
 * backend endpoints and the request settings. Calls into it run on its executor.
 */
public class CredentialsCallback {

    public final Executor executor;
    /**
     * Each list is replaced whole and never changed in place, so volatile readers see a complete
     * list.
     */
    public volatile List<VpnServer> orders = new ArrayList<>();
    public volatile List<Endpoint> endpoints = new ArrayList<>();
    public volatile RequestCallback requestSettings = new RequestCallback(false);

    public CredentialsCallback(Executor executor) {
        this.executor = executor;
    }

    /**
     * Replaces the ordered servers and answers the list now kept.
     */
    public List<VpnServer> submitOrders(List<VpnServer> servers) {
        // Copies the list, so later changes to the caller's list do not show here.
        orders = new ArrayList<>(servers);
        return orders;
    }

    public Task<List<Endpoint>> loadEndpoints() {
        // The list is read when the task runs on the executor, not at call time.
        return Task.call(() -> endpoints, executor);
    }

    /**
     * The request settings; not enabled (RequestCallback(false)) until others are set.
     */
    public Task<RequestCallback> load() {
        return Task.call(() -> requestSettings, executor);
    }
}
