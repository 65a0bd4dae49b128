package app.core;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import f.y.t;

import g.b.a.k_2;

import java.io.IOException;
import java.util.Map;

import l.c0;

public class VpnServiceManager implements ServiceClient, ClientDelegate {

    public final Context context;

    public final ResultFilter factory;

    public final ClientDelegate delegate;

    public k_2<ApiSession> sessionHolder;

    public k_2<ServiceClient> clientFuture;

    public VpnServiceManager(Context context,
                             ResultFilter factory,
                             ClientDelegate delegate
    ) {
        this.context = context;
        this.factory = factory;
        this.delegate = delegate;
        this.sessionHolder = createSession();
        // clientFuture is always built from the current sessionHolder, so the two must be replaced
        // together.
        this.clientFuture = sessionHolder.e(VpnServiceManager::createClient, k_2.j, null);
    }

    public static ServiceClient createClient(final k_2<ApiSession> sessionTask) {
        DefaultServiceClient.Builder builder = new DefaultServiceClient.Builder();
        ApiSession session = sessionTask.l();
        t.A1(session, null);
        builder.session = session;
        return new DefaultServiceClient(builder);
    }

    @Override
    public void setCallback(c0.a callback) {

    }

    /**
     * Releases the old session's protected descriptors before building a new session and client.
     */
    @Override
    public void reset() {
        ApiSession session = sessionHolder.l();
        if (session != null) {
            ProtectedSocketFactory prot = session.socketFactory;
            if (prot != null) {
                ProtectedSocketFactory.LOG.debug(null, "Clearing allocated file descriptors");
                for (ParcelFileDescriptor fd : prot.protectedDescriptors) {
                    // A failing close is logged and skipped so the remaining descriptors still get
                    // closed.
                    try {
                        fd.close();
                    } catch (IOException e) {
                        ProtectedSocketFactory.LOG.error(e, "");
                    }
                }
                // Emptied after closing so the same descriptors are never closed twice.
                prot.protectedDescriptors.clear();
            }
        }
        // sessionHolder must be reassigned first, because the next line builds the client from it.
        this.sessionHolder = createSession();
        this.clientFuture = sessionHolder.e(VpnServiceManager::createClient, k_2.j, null);
    }

    //region VPN_SERVICE

    public static Object connectCall(
            String configUri,
            String groupName,
            Map headers,
            ResponseCallback responseCallback, k_2 taskCompletionSource$1
    ) {
        ServiceClient client = (ServiceClient) taskCompletionSource$1.l();
        t.A1(client, null);
        client.connect(configUri, groupName, headers, responseCallback);
        return null;
    }

    /**
     * Nothing is returned; the outcome reaches the caller only through responseCallback.
     */
    @Override
    public void connect(String configUri,
                        String groupName,
                        Map<String, String> configDomains,
                        ResponseCallback<ApiResult> responseCallback
    ) {
        this.clientFuture.e(
                sessionTask -> connectCall(
                        configUri,
                        groupName,
                        configDomains,
                        responseCallback,
                        sessionTask
                ),
                k_2.j, null
        );
    }

    public static Object disconnectCall(
            String groupName,
            String caid,
            Map mode,
            ResponseCallback responseCallback, k_2 taskCompletionSource$1
    ) {
        ServiceClient client = (ServiceClient) taskCompletionSource$1.l();
        t.A1(client, null);
        client.disconnect(groupName, caid, mode, responseCallback);
        return null;
    }

    /**
     * Like connect, the result reaches the caller only through responseCallback.
     */
    @Override
    public void disconnect(
            String groupName,
            String caid,
            Map<String, String> configDomains,
            ResponseCallback<ApiResult> responseCallback
    ) {
        this.clientFuture.e(
                sessionTask -> disconnectCall(
                        groupName,
                        caid,
                        configDomains,
                        responseCallback,
                        sessionTask
                ),
                k_2.j, null
        );
    }

    //endregion

    //region SESSION

    public k_2<ApiSession> createSession() {
        // Settings are loaded, passed through factory.filterAsync, and the filtered result becomes
        // the ApiSession together with the delegate.
        return factory.settings
                .load()
                .g(factory::filterAsync, k_2.j, null)
                .e(
                        task -> new ApiSession(
                                context,
                                task.l(),
                                delegate,
                                null
                        ),
                        k_2.j, null
                );
    }

}
