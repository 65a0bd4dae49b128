/*
 * Each test starts the library and reports one server, de-1, whose type names
 * BlstTransportFactory, then drives a VpnTunnelService built by Robolectric, either directly or
 * bound through a VpnController. Sessions are started by handing a ConnectionStateHandler the
 * CONNECTED state and idling the main looper. Their outcomes come back through Outcome, whose
 * bolts tasks are read with VpnLibraryStartTest's await. Config changes reach the service through
 * VpnConfigProvider calls, and waitUntil polls the fields the service fills off the test thread.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static app.core.VpnLibraryStartTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.milenor.castingplayer.randomcall.gallery.AppRunner;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import bolts.Task;
import bolts.TaskCompletionSource;
import unified.vpn.sdk.BlstTransportFactory;
import unified.vpn.sdk.InvalidTransportException;
import unified.vpn.sdk.SDKCaptivePortalChecker;
import unified.vpn.sdk.VpnConfigProvider;
import unified.vpn.sdk.WrongStateException;

/**
 * The VPN library's session jobs from its start: the VPN config its service takes, the start
 * params, a session started through VpnController, the states and traffic it reports, and the stop.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnSessionTest {

    private Application app;
    private VpnTunnelService service;
    private VpnController controller;

    @Before
    public void startTheAppWithAnOrderedServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.startProviders("unified.vpn.sdk.");
        VpnServer server = new VpnServer();
        server.id = "de-1";
        server.type = new VpnServer.Type();
        server.type.className = BlstTransportFactory.class.getName();
        Outcome<Object> ordered = new Outcome<>();
        SdkHelper.reportOrders(Arrays.asList(server), ordered);
        // A null error means reportOrders finished, so the order is stored before any test runs.
        assertNull(await(ordered.result.getTask()));
    }

    @Test
    public void theServiceTakesTheConfigPartsThatChangeAndAnInvalidConfigFallsBackToTheDefault() {
        // An MTU of 0 with no DNS list is stored; the service ends up with 1500, which the
        // read-back config also holds.
        store(new VpnServiceConfig(new g.b.e.a.ClassSpec<>(BlstTransportFactory.class.getName()), null, null, new TunnelSettings(0, null)));
        createService();
        // The config manager fills its config off the test thread, so the test polls until it
        // appears.
        waitUntil(() -> service.configManager.config != null);
        assertEquals(1500, service.tunnelConfig.mtu);
        assertTrue(service.transportFactory instanceof BlstTransportFactory);
        assertTrue(service.starter != null && service.probeFactory != null);
        assertEquals(1500, config().tunnelConfig.mtu);

        // A changed tunnel config alone: only it is pushed when the holder's listener runs.
        service.transportFactory = null;
        store(new VpnServiceConfig(new g.b.e.a.ClassSpec<>(BlstTransportFactory.class.getName()), null, null, new TunnelSettings(1400, Arrays.asList("dns.test"))));
        service.configChanges.listener.run();
        // Polls for MTU 1400; transportFactory staying null below shows the factory was not set
        // again.
        waitUntil(() -> service.configManager.config.tunnelConfig.mtu == 1400);
        assertEquals(Arrays.asList("dns.test"), service.tunnelConfig.dnsServers);
        assertNull(service.transportFactory);
    }

    @Test
    public void startParamsTakeTheParentCaidByActionAndRoundTripThroughTheProvider() {
        StartParamsStore store = new StartParamsStore(app);
        Bundle params = new Bundle();
        params.putString("extra:transportid", "de-1");
        // With no stored params, an auto reconnect takes its own client's caid, "c0", as parent.
        assertEquals("c0", store.createStartParams("auto", "a_reconnect", null, params, client("c0")).extras.getString("parent_caid"));
        // Stores a ui start; creating it must not write parent_caid into the shared params bundle
        // passed in.
        store.storeStartParams(store.createStartParams("ui", "m_ui", null, params, client("c1")));
        assertFalse(params.containsKey("parent_caid"));

        ServiceState other = store.createStartParams("auto", "a_reconnect", null, params, client("c2"));
        // An a_reconnect start now takes the stored start's caid, "c1", while the tray actions
        // m_tray, m_system and m_other each take their own caid, "c3".
        assertEquals("c1", other.extras.getString("parent_caid"));
        for (String action : new String[]{"m_tray", "m_system", "m_other"}) {
            assertEquals("c3", store.createStartParams("tray", action, null, params, client("c3")).extras.getString("parent_caid"));
        }
        store.storeStartParams(other);
        // Reloading gives back the stored group, parent caid and transport id extra.
        ServiceState loaded = store.loadStartParams();
        assertEquals("a_reconnect", loaded.group);
        assertEquals("c1", loaded.extras.getString("parent_caid"));
        assertEquals("de-1", loaded.extras.getString("extra:transportid"));
    }

    @Test
    public void aSessionStartsOnlyWhenConnectedAndConnectsTheOrderedServersHydraTransport() throws Exception {
        bindService();
        Outcome<Object> wrong = new Outcome<>();
        // An IDLE state answers WrongStateException through the listener and leaves the controller
        // without a pending bind.
        new ConnectionStateHandler(controller, wrong, "token", "secret", new Bundle()).onSuccess(VpnEvent.IDLE);
        assertTrue(await(wrong.result.getTask()) instanceof WrongStateException);
        assertNull(controller.pendingBind);

        // A null outcome means the start succeeded; the active transport is then a HydraTransport
        // named blst, built with the service as context, its protector as router and the token as
        // session id.
        assertNull(started("de-1"));
        Transport active = service.transport.activeTransport;
        assertTrue(active instanceof HydraTransport);
        assertEquals("blst", ((HydraTransport) active).getTransportName());
        assertSame(service, ((HydraTransport) active).settings.context);
        assertSame(service.protector, ((HydraTransport) active).settings.router);
        assertEquals("token", ((HydraTransport) active).session.sessionId);
    }

    @Test
    public void theConnectedStateSessionAndTrafficReachTheCoresListeners() throws Exception {
        bindService();
        VpnSdkCore core = VpnSdkCore.getInstance();
        // Copy-on-write, because listeners are called from other threads while the test reads the
        // list.
        List<Object> heard = new CopyOnWriteArrayList<>();
        core.connectionListeners.add(new VpnStateListener() {
            public void onVpnError(VpnError error) {
                heard.add(error);
            }

            public void onVpnStateChanged(VpnEvent data) {
                heard.add(data);
            }
        });
        core.sessionListeners.add(new CallHandler<Parcelable>() {
            public void dispatch(Parcelable call) {
            }

            public void onVpnCall(Parcelable call) {
                heard.add(call);
            }
        });
        core.statusListeners.add((tx, rx) -> heard.add("traffic " + tx + "/" + rx));
        assertNull(started("de-1"));
        // Three entries, in any order: the CONNECTED state, the connection info and the first
        // traffic update, 0/0.
        waitUntil(() -> heard.size() == 3);
        assertTrue(heard.contains(VpnEvent.CONNECTED));
        assertTrue(heard.contains("traffic 0/0"));
        assertTrue(heard.stream().anyMatch(call -> call instanceof ConnectionInfo && "token".equals(((ConnectionInfo) call).sessionId)));
        Outcome<VpnEvent> status = new Outcome<>();
        SdkHelper.observeStatus(status);
        // observeStatus answers through onSuccess, so the value task is read here, not result.
        assertEquals(VpnEvent.CONNECTED, await(status.value.getTask()));
    }

    @Test
    public void stopGoesBackToIdleAndTheReconnectionAndPortalCallbacksActOnTheirCondition() throws Exception {
        bindService();
        ReconnectingSession session = new ReconnectingSession();
        // The reconnection's action cancels the session, so its end reports an error state.
        startSession("de-1", new ReconnectionTask(session, () -> session.cancelToken.active = false, true));
        // The session records its end reason; polling until a_error shows the cancellation ran.
        waitUntil(() -> "a_error".equals(session.lastReason));
        assertEquals("Reconnection cancelled", session.lastError.getMessage());

        // The core state stays CONNECTED; the init answer shows the session, carrier, endpoint and
        // token hash taken from the start extras.
        assertEquals(VpnEvent.CONNECTED, VpnSdkCore.getInstance().stateController.state);
        SdkState running = sdkState();
        assertEquals("token", running.sessionId);
        assertEquals("carrier-7", running.carrier);
        assertEquals("ep-1", running.endpointId);
        assertEquals("h-1", running.tokenRequest.hash);
        // stop returns the state to IDLE, drops the control service and clears the session values
        // in initSdk's answer.
        await(controller.stop());
        assertEquals(VpnEvent.IDLE, VpnSdkCore.getInstance().stateController.state);
        assertNull(controller.controlService);
        SdkState stopped = sdkState();
        assertEquals("", stopped.sessionId);
        assertEquals("", stopped.carrier);
        assertNull(stopped.tokenRequest);

        // A start that fails asks the check URL: 204 leaves the error, anything else is a portal.
        HttpServer portal = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        portal.createContext("/", exchange -> {
            // Only /open answers 204; every other path gets 302 with no body, the -1 length.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/open") ? 204 : 302, -1);
            exchange.close();
        });
        portal.start();
        try {
            // Binding to port 0 gave the server a free port, read back here.
            String base = "http://localhost:" + portal.getAddress().getPort();
            VpnError open = startedBehind(base + "/open");
            // Behind a 204 the start's own failure stays, an InvalidTransportException for the
            // unknown server.
            assertTrue(open.getCause() instanceof InvalidTransportException);
            VpnError behindPortal = startedBehind(base + "/login");
            assertEquals("Captive portal detected", behindPortal.getMessage());
            // Behind the portal the failure is wrapped once more, so the transport exception sits
            // two causes down.
            assertSame(InvalidTransportException.class, behindPortal.getCause().getCause().getClass());
        } finally {
            portal.stop(0);
        }
    }

    private static SdkState sdkState() throws Exception {
        Outcome<SdkState> state = new Outcome<>();
        SdkHelper.initSdk(state);
        // Reads value, because initSdk answers through the result-callback side of Outcome.
        return await(state.value.getTask());
    }

    /**
     * The outcome of a session start for an unknown server, told through a portal check.
     */
    private VpnError startedBehind(String checkUrl) throws Exception {
        Outcome<Object> outcome = new Outcome<>();
        // Server id "nowhere" is not among the reported orders, so the start fails and the portal
        // callback runs its check.
        startSession("nowhere", new CaptivePortalCallback(new SDKCaptivePortalChecker(checkUrl), outcome, null, null));
        return await(outcome.result.getTask());
    }

    /**
     * The outcome of a session start for the server id: its error, or null.
     */
    private VpnError started(String serverId) throws Exception {
        Outcome<Object> outcome = new Outcome<>();
        startSession(serverId, outcome);
        return await(outcome.result.getTask());
    }

    /**
     * Asks for a session start in the CONNECTED state, as the state controller's answer would,
     * with the session config, endpoint and token response in the start extras.
     */
    private void startSession(String serverId, StateCallback listener) {
        Bundle extras = new Bundle();
        extras.putString("extra:transportid", serverId);
        // JSON strings whose carrier, id and hash later show up in the SDK state.
        extras.putString("params:session", "{\"carrier\":\"carrier-7\"}");
        extras.putString("params:endpoint", "{\"id\":\"ep-1\"}");
        extras.putString("params:credentials", "{\"hash\":\"h-1\"}");
        // The token passed here becomes the session id the tests check.
        new ConnectionStateHandler(controller, listener, "token", "secret", extras).onSuccess(VpnEvent.CONNECTED);
        // Idling the main looper delivers the queued start work before the caller awaits the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void createService() {
        service = Robolectric.buildService(VpnTunnelService.class).create().get();
    }

    private void bindService() {
        createService();
        Intent intent = new Intent(app, VpnTunnelService.class);
        // The shadow hands the service's binder to any bindService for this component, which is
        // how the controller reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnTunnelService.class), service.onBind(intent));
        controller = new VpnController(app, intent, Executors.newSingleThreadExecutor());
    }

    private void store(VpnServiceConfig config) {
        Bundle extras = new Bundle();
        extras.putParcelable("vpn_config", config);
        app.getContentResolver().call(VpnConfigProvider.getUri(app), "store_vpn_config", null, extras);
    }

    private VpnServiceConfig config() {
        Bundle response = app.getContentResolver().call(VpnConfigProvider.getUri(app), "get_vpn_config", null, null);
        // The Bundle holds an app Parcelable, so getParcelable needs a class loader that knows
        // VpnServiceConfig.
        response.setClassLoader(VpnServiceConfig.class.getClassLoader());
        return response.getParcelable("vpn_config");
    }

    private static ClientInfo client(String caid) {
        return new ClientInfo(caid, "s", 0L, "client");
    }

    private static void waitUntil(BooleanSupplier condition) {
        // A five-second deadline, checked every 10 ms; the assertion fails the test once the
        // deadline has passed.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Records a state callback's outcome (the error, or null when done) and a result callback's.
     */
    static class Outcome<T> implements StateCallback, ResultCallback<T> {
        final TaskCompletionSource<VpnError> result = new TaskCompletionSource<>();
        final TaskCompletionSource<T> value = new TaskCompletionSource<>();

        public void onState(VpnError state) {
            // trySetResult keeps only the first outcome, so a later onState or onDone is ignored
            // instead of throwing.
            result.trySetResult(state);
        }

        public void onDone() {
            result.trySetResult(null);
        }

        /**
         * The value side is separate from the state side, so one Outcome can serve both kinds of
         * callback.
         */
        public void onSuccess(T answer) {
            value.trySetResult(answer);
        }

        public void onError(VpnError error) {
            value.trySetError(error);
        }
    }
}
