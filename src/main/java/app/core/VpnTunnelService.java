package app.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import bolts.Task;

/**
 * The library's VPN service (process ":vpn"): its binder is the VpnControlService that VpnController
 * binds. It takes the tunnel parts VpnConfigManager pushes, connects the transport of the ordered
 * server the start extras name (SwitchableTransport) and reports states, session and traffic to
 * the VPN state controller.
 */
public class VpnTunnelService extends VpnService implements VpnServiceConfigListener {

    public static final Logger LOG = new Logger("VpnTunnelService");

    /**
     * Config loads and session calls run on it one at a time.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final ListenerHolder configChanges = new ListenerHolder();
    public VpnConfigManager configManager;
    /**
     * startSession waits on this task, so no session starts before the first config load has
     * finished, whether it succeeded or failed.
     */
    public Task<Void> configLoaded;

    /**
     * Volatile so values set by the config callbacks are seen on the executor thread.
     */
    public volatile TransportFactory transportFactory;
    public volatile NetworkProbeFactory probeFactory;
    public volatile TunnelStarter starter;
    public volatile TunnelSettings tunnelConfig;

    /**
     * Built on the first start and reused for every later session; null until then, so the stop
     * paths check it first.
     */
    public SwitchableTransport transport;
    /**
     * The startSession callback waiting for the transport's outcome.
     */
    public volatile RemoteCompletableCallback pending;
    /**
     * The session last asked for; the state controller gets it when the transport connects.
     */
    public volatile ActiveSession session;

    /**
     * Sockets the transport opens are kept out of the tunnel.
     */
    public final SocketProtector protector = new SocketProtector() {
        @Override
        public boolean protectSocket(int socket) {
            // VpnService.protect routes this socket outside the VPN, so the transport's own
            // traffic does not loop back into its tunnel.
            return protect(socket);
        }

        @Override
        public boolean protectDescriptor(ParcelFileDescriptor descriptor) {
            return protect(descriptor.getFd());
        }
    };

    public final VpnTransportListener transportListener = new VpnTransportListener() {
        @Override
        public void onConnected() {
            // Order matters: the session is set before CONNECTED, so state listeners that ask for
            // the session find it. The waiting start callback completes last.
            VpnStateController states = VpnSdkCore.getInstance().stateController;
            states.setSession(session);
            states.setState(VpnEvent.CONNECTED);
            states.notifyCall(transport.createSession());
            finish(null);
        }

        @Override
        public void onProgress(long in, long out) {
            VpnSdkCore.getInstance().stateController.notifyTraffic(in, out);
        }

        @Override
        public void onError(unified.vpn.sdk.VpnTransportException ex) {
            // Listeners hear the error first, then the waiting start call is completed with it.
            // The state is not changed here.
            VpnError error = VpnError.cast(ex);
            VpnSdkCore.getInstance().stateController.notifyError(error);
            finish(error);
        }
    };

    public final VpnControlService.Stub binder = new VpnControlService.Stub() {
        @Override
        public void startSession(String token, String secret, Bundle extras, RemoteCompletableCallback callback) {
            // continueWith runs even if the config load failed or was cancelled. It runs on the
            // single executor, so a start never overlaps a stop.
            configLoaded.continueWith(task -> {
                startSessionNow(token, extras, callback);
                return null;
            }, executor);
        }

        @Override
        public void notifyStopped(RemoteCompletableCallback callback) {
            // Same single executor as starts, so a stop never runs in the middle of a start.
            executor.execute(() -> stopSessionNow(callback));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        configManager = new VpnConfigManager(this, configChanges, executor);
        // Config loading begins as soon as the service exists, ahead of any binder call that waits
        // on it.
        configLoaded = configManager.applyConfigAsync(this, false);
    }

    /**
     * The system's VpnService binding gets VpnService's binder; every other one the control service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        // Null when no session was ever started.
        if (transport != null) {
            transport.disconnect();
        }
        super.onDestroy();
    }

    /**
     * The session is the token and the start extras; the stand-in engine reads no secret. The
     * ordered servers are those reported through SdkHelper.reportOrders.
     */
    public void startSessionNow(String token, Bundle extras, RemoteCompletableCallback callback) {
        // First start only: the transport, its server source and its network source are built once
        // here.
        if (transport == null) {
            CredentialsCallback settings = VpnSdkCore.getInstance().settings;
            // The supplier reads settings.orders each time it is called, so orders reported later
            // are seen without rebuilding anything.
            ServerSource servers = new ServerSource(settings.executor, () -> settings.orders);
            NetworkStateSource network = ServiceLocator.getInstance().get(NetworkStateSourceFactory.class, null)
                    .getNetworkSource(Executors.newSingleThreadScheduledExecutor());
            transport = new SwitchableTransport(new TransportFactoryHolder(this, e -> e),
                    new BundleParser(servers), servers, new TransportContext(new VpnConfig(), network),
                    protector, protector);
            transport.addListener(transportListener);
        }
        // Only the latest start's callback is completed. A callback that was still waiting is
        // replaced here.
        pending = callback;
        // Null extras become an empty Bundle, so the session always has one. The starter below
        // still gets the raw extras.
        ActiveSession session = new ActiveSession(token, extras == null ? new Bundle() : extras);
        this.session = session;
        starter.start(this, tunnelConfig, () -> transport.connect(session, new TransportEvents()), extras);
    }

    public void stopSessionNow(RemoteCompletableCallback callback) {
        if (transport != null) {
            transport.disconnect();
        }
        // The session is cleared before IDLE, the reverse of the connect order, so IDLE listeners
        // find no session.
        VpnSdkCore.getInstance().stateController.setSession(null);
        VpnSdkCore.getInstance().stateController.setState(VpnEvent.IDLE);
        try {
            // Completed even when there was no transport to disconnect.
            callback.onCompleted();
        } catch (RemoteException e) {
            LOG.e(e, "");
        }
    }

    /**
     * Completes the waiting startSession callback, with the error when there is one.
     */
    public void finish(VpnError error) {
        // Read and cleared before use, so a second report finds null and completes nothing.
        RemoteCompletableCallback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        try {
            if (error == null) {
                callback.onCompleted();
            } else {
                callback.onResult(new ErrorInfo(error));
            }
        } catch (RemoteException e) {
            LOG.e(e, "");
        }
    }

    @Override
    public void onFactoriesChanged(TransportFactory transportFactory, NetworkProbeFactory probeFactory) {
        // Both fields are replaced together, so the pair always comes from the same config.
        this.transportFactory = transportFactory;
        this.probeFactory = probeFactory;
    }

    @Override
    public void onStarterChanged(TunnelStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onTunnelSettingsChanged(TunnelSettings tunnelSettings) {
        this.tunnelConfig = tunnelSettings;
    }
}
