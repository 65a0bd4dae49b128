/*
 * Builds an API client from loaded settings and routes requests through it. createSession loads
 * factory.settings, filters them with filterAsync and wraps the result in an ApiSession. The
 * constructor and reset chain createClient onto that task, so clientFuture follows the current
 * session. get and postForm queue their calls as continuations of clientFuture. Requests made
 * before the client exists therefore run once it is ready, and results arrive only through the
 * ResponseCallback.
 */
package app.core;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import bolts.Task;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;

public class VpnServiceManager implements ServiceClient, ClientDelegate {

    public final Context context;

    public final ResultFilter factory;

    public final ClientDelegate delegate;

    public Task<ApiSession> sessionHolder;

    public Task<ServiceClient> clientFuture;

    public VpnServiceManager(Context context,
                             ResultFilter factory,
                             ClientDelegate delegate
    ) {
        this.context = context;
        this.factory = factory;
        this.delegate = delegate;
        this.sessionHolder = createSession();
        this.clientFuture = sessionHolder.continueWith(VpnServiceManager::createClient);
    }

    public static ServiceClient createClient(final Task<ApiSession> sessionTask) {
        DefaultServiceClient.Builder builder = new DefaultServiceClient.Builder();
        ApiSession session = sessionTask.getResult();
        // Throws when the session task failed or gave null. Bolts turns that exception into a
        // failed clientFuture instead of passing it to a caller.
        Objects.requireNonNull(session);
        builder.session = session;
        return new DefaultServiceClient(builder);
    }

    @Override
    public void setCallback(OkHttpClient.Builder callback) {

    }

    @Override
    public void reset() {
        // Bolts getResult does not wait, so an unfinished session task returns null here and the
        // cleanup is skipped.
        ApiSession session = sessionHolder.getResult();
        if (session != null) {
            ProtectedSocketFactory prot = session.socketFactory;
            if (prot != null) {
                ProtectedSocketFactory.LOG.debug(null, "Clearing allocated file descriptors");
                for (ParcelFileDescriptor fd : prot.protectedDescriptors) {
                    try {
                        // Each descriptor is closed before the list is cleared. A failed close is
                        // logged and the loop continues with the rest.
                        fd.close();
                    } catch (IOException e) {
                        ProtectedSocketFactory.LOG.error(e, "");
                    }
                }
                prot.protectedDescriptors.clear();
            }
        }
        // A fresh session and client replace the old ones. Requests already chained on the
        // previous clientFuture still run against the old client.
        this.sessionHolder = createSession();
        this.clientFuture = sessionHolder.continueWith(VpnServiceManager::createClient);
    }

    //region VPN_SERVICE

    public static Object getCall(
            String path,
            String key,
            Map params,
            ResponseCallback responseCallback, Task clientTask
    ) {
        ServiceClient client = (ServiceClient) clientTask.getResult();
        // A failed or null client makes this throw inside the continuation, so client.get never
        // runs and this method does not invoke responseCallback.
        Objects.requireNonNull(client);
        client.get(path, key, params, responseCallback);
        return null;
    }

    @Override
    public void get(String path,
                    String key,
                    Map<String, String> params,
                    ResponseCallback<ApiResponse> responseCallback
    ) {
        this.clientFuture.continueWith(
                sessionTask -> getCall(
                        path,
                        key,
                        params,
                        responseCallback,
                        sessionTask
                )
        );
    }

    public static Object postFormCall(
            String key,
            String path,
            Map params,
            ResponseCallback responseCallback, Task clientTask
    ) {
        ServiceClient client = (ServiceClient) clientTask.getResult();
        Objects.requireNonNull(client);
        // The arguments go in key, path order, whereas get takes path first.
        client.postForm(key, path, params, responseCallback);
        return null;
    }

    /**
     * Like get, the result reaches the caller only through responseCallback.
     */
    @Override
    public void postForm(
            String key,
            String path,
            Map<String, String> params,
            ResponseCallback<ApiResponse> responseCallback
    ) {
        this.clientFuture.continueWith(
                sessionTask -> postFormCall(
                        key,
                        path,
                        params,
                        responseCallback,
                        sessionTask
                )
        );
    }

    //endregion

    //region SESSION

    public Task<ApiSession> createSession() {
        // Each call starts a new load. continueWith runs even if filterAsync failed, in which case
        // getResult passes null settings to ApiSession.
        return factory.settings
                .load()
                .continueWithTask(factory::filterAsync)
                .continueWith(
                        task -> new ApiSession(
                                context,
                                task.getResult(),
                                delegate,
                                null
                        )
                );
    }

}
