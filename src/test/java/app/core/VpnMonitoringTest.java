/*
 * Exercises the VPN library after AppRunner.startProviders, reaching its objects through
 * ServiceLocator or by constructing them directly. Network state is driven by setting the
 * Robolectric shadows of WifiManager and ConnectivityManager through onWifi and onMobile, then
 * read back through the network source, provider, resolver and monitors. Report requests are
 * checked by path and parameter on a VpnBackendServer, event bundles and parcels by round trips,
 * and callbacks by wrapping stubs in Remote. startTheApp resets the fields and the static source
 * factory before each test.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.milenor.castingplayer.randomcall.gallery.AppRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import bolts.Task;
import bolts.TaskCompletionSource;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import sdk.telemetry.delegate.api.TrackerDescriptor;
import unified.vpn.sdk.DaemonsService;
import vpnbackend.VpnBackendServer;

/**
 * The VPN library's network monitoring, reporting, cross-process callbacks and platform helpers,
 * from its start: networks as Robolectric's managers report them, reports to the backend stand-in
 * the DomainSource setting names, and binder calls through a binder that is not local to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnMonitoringTest {

    private Application app;
    private ConnectivityManager connectivity;
    private WifiManager wifi;
    /**
     * The SettingsStore registered by the start; tests write preferences through its callback
     * editor that library objects then read.
     */
    private SettingsStore store;
    /**
     * One Gson both builds the test events' properties and feeds the serializer and handler under
     * test, so both sides encode alike.
     */
    private final Gson gson = new Gson();

    @Before
    public void startTheApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets the static instance so the start below does not find one left by a previous test.
        NetworkStateSourceFactory.instance = null;
        AppRunner.startProviders("unified.vpn.sdk.");
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        store = ServiceLocator.getInstance().get(SettingsStore.class, null);
    }

    @Test
    public void theBoundNetworkSourceAnswersWifiMobileAndNoNetworkAndPublishesChanges() {
        List<Object> published = new ArrayList<>();
        ServiceLocator.getInstance().get(EventBus.class, null).addListener(published::add);
        // The factory from the start builds the source on a fresh scheduled executor; the check,
        // callback and monitor below all read the same shadowed networks.
        NetworkStateSource network = ServiceLocator.getInstance().get(NetworkStateSourceFactory.class, null)
                .getNetworkSource(Executors.newSingleThreadScheduledExecutor());
        NetworkStateMonitor stateMonitor = ServiceLocator.getInstance().get(NetworkStateMonitor.class, null);
        NetworkInterfaceCheck check = new NetworkInterfaceCheck(network);
        // Network id 7 only fills the shadow's connection info; the snapshot reports the SSID
        // without the quotes onWifi sets, and security as UNKNOWN.
        onWifi(7);
        assertEquals(new NetworkStatus(NetworkStatus.ConnectionType.WIFI, "Home", "aa:bb:cc:dd:ee:ff",
                NetworkStatus.WifiSecurity.UNKNOWN), network.getNetworkSnapshot());
        assertEquals(NetworkStatus.NetworkTechnology.WiFi, network.getConnectionKind());
        // The interface check reports the connection kind as the string value "wifi".
        assertEquals("wifi", check.check().getResult().value);
        NetworkState wifiState = stateMonitor.getNetworkInfo();
        // The callback starts from a snapshot taken on Wi-Fi, so the onAvailable below sees a
        // change and publishes a MOBILE status as the first event.
        NetworkChangeCallback callback = new NetworkChangeCallback(network.createSnapshot());

        // onMobile also replaces the Wi-Fi connection info with an empty one, so nothing of the
        // Home network remains.
        onMobile(TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.State.CONNECTED);
        callback.onAvailable(null);
        assertEquals(NetworkStatus.NetworkTechnology.LTE, network.getConnectionKind());
        assertEquals("mobile", check.check().getResult().value);
        // The monitor's network state now differs from the one read on Wi-Fi, so it follows the
        // switch.
        assertFalse(wifiState.equals(stateMonitor.getNetworkInfo()));
        assertEquals(NetworkStatus.ConnectionType.MOBILE, ((NetworkStatus) published.get(0)).type);

        // A null active network is the no-network case; onLost and onUnavailable both fire, yet
        // only one more status is published, giving two in all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        callback.onLost(null);
        callback.onUnavailable();
        assertEquals(NetworkStatus.NetworkTechnology.NO_CONNECTION, network.getConnectionKind());
        // With nothing active, getNetworkType with a null argument answers the NONE type's value.
        assertEquals(NetworkStatus.ConnectionType.NONE.value, network.getNetworkType(null));
        assertFalse(check.check().getResult().success);
        assertFalse(stateMonitor.isConnected());
        assertEquals(2, published.size());
        assertEquals(NetworkStatus.ConnectionType.NONE, ((NetworkStatus) published.get(1)).type);

        LatencyProbe probe = new LatencyProbe();
        // localhost must answer below 30000, while an unresolvable .invalid host gives exactly
        // 30000.
        assertTrue(probe.measureLatency("localhost") < 30000);
        assertEquals(30000, probe.measureLatency("no-such-host.invalid"));
    }

    @Test
    public void connectingCountsOnlyForTheSnapshotAndSavedConfigurationsGiveTheWifiSecurity() {
        // Built directly from NetworkManagers with a null third argument, so this provider is
        // separate from the one the start bound.
        NetworkStateProvider provider = new NetworkStateProvider(app, new NetworkManagers(app), null);
        // A mobile network still CONNECTING: the snapshot already reports MOBILE, but
        // getNetworkType and getConnectionKind treat it as no connection.
        onMobile(TelephonyManager.NETWORK_TYPE_EDGE, NetworkInfo.State.CONNECTING);
        assertEquals(NetworkStatus.ConnectionType.MOBILE, provider.getNetworkSnapshot().type);
        assertEquals(NetworkStatus.ConnectionType.NONE.value, provider.getNetworkType(null));
        assertEquals(NetworkStatus.NetworkTechnology.NO_CONNECTION, provider.getConnectionKind());

        WifiConfiguration saved = new WifiConfiguration();
        saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // addNetwork returns the id the shadow assigns, and onWifi then gives the current
        // connection that id so the saved configuration can be matched.
        saved.networkId = wifi.addNetwork(saved);
        onWifi(saved.networkId);
        WifiSecurityResolver resolver = new WifiSecurityResolver(wifi, connectivity);
        // Without ACCESS_FINE_LOCATION the provider leaves security UNKNOWN, while the resolver
        // built on the same managers already finds OPEN.
        assertEquals(NetworkStatus.WifiSecurity.UNKNOWN, provider.getNetworkSnapshot().security);
        assertEquals(NetworkStatus.WifiSecurity.OPEN, resolver.getNetworkState().security);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(NetworkStatus.WifiSecurity.OPEN, provider.getNetworkSnapshot().security);
        // Clearing before setting WPA_PSK leaves a single key-management bit, so the same saved
        // network now reads as SECURE.
        saved.allowedKeyManagement.clear();
        saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // updateNetwork pushes the changed configuration into the shadow, which the provider reads
        // again on its next snapshot.
        wifi.updateNetwork(saved);
        assertEquals(NetworkStatus.WifiSecurity.SECURE, provider.getNetworkSnapshot().security);
        assertEquals(new NetworkStatus(NetworkStatus.ConnectionType.WIFI, "Home", "aa:bb:cc:dd:ee:ff",
                NetworkStatus.WifiSecurity.SECURE), resolver.getNetworkState());
    }

    @Test
    public void internalReportsPostPerfAndStartVpnEventsToTheBackendAndSkipTheRest() throws Exception {
        // Stopped in the finally block, so a failed assertion does not leave the server running.
        VpnBackendServer backend = VpnBackendServer.start();
        try {
            // After this the DomainSource from ServiceLocator gives the server's url, which the
            // endpoint below uses.
            backend.useAsBackend();
            DomainSource domain = ServiceLocator.getInstance().get(DomainSource.class, null);
            Endpoint server = new Endpoint("de-1", domain.url, null, "client-1");
            // The token is stored under a key built from the endpoint's client id "client-1", and
            // the perf request must carry it as access_token.
            store.getCallback().putString("pref:sdk:token:client-1", "token-1").commit();
            PerfReport perf = new PerfReport.Builder().setSessionId("s-1").setServerIp("server.test")
                    .setDurationMs(1500).setServerConfig(server).build();
            HydraError error = new HydraError();
            error.serverConfig = server;
            // Code 181 and "refused" come back as the error_code and error_string parameters of
            // the hydraerror request.
            error.errorCode = 181;
            error.errorString = "refused";
            InternalReportHandler handler = new InternalReportHandler(app, store, new SessionProviderFactory(
                    new UrlHealthTracker(store), gson, domain, ServiceLocator.getInstance().get(RawResourceReader.class, null),
                    ServiceLocator.getInstance().get(CredentialsCallback.class, null)));
            List<String> reported = new ArrayList<>();
            // Event 1 is a perf and event 2 a start_vpn, both posted; event 3, a connection_start,
            // is left out of the report list; event 4, a perf without internal_extra_data, is
            // still listed but sends nothing, so reported holds 1, 2 and 4.
            assertTrue(handler.filterAndReport(reported, Arrays.asList(event("1", "perf", perf),
                    event("2", "start_vpn", error), event("3", "connection_start", perf), event("4", "perf", null))));

            assertEquals(Arrays.asList("1", "2", "4"), reported);
            // Waits up to 5000 ms for each path; the duration 1500 arrives as the string "1500".
            VpnBackendServer.Received perfRequest = backend.awaitRequest("/user/perf", 5000);
            assertEquals("token-1", perfRequest.param("access_token"));
            assertEquals(app.getPackageName(), perfRequest.param("app"));
            assertEquals("server.test", perfRequest.param("vpn_ip"));
            assertEquals("1500", perfRequest.param("duration"));
            VpnBackendServer.Received errorRequest = backend.awaitRequest("/user/hydraerror", 5000);
            assertEquals("181", errorRequest.param("error_code"));
            assertEquals("refused", errorRequest.param("error_string"));
            // The request carries the library's version string and no client_ip parameter at all.
            assertEquals("4.1.0", errorRequest.param("sdk_version"));
            assertNull(errorRequest.param("client_ip"));
            // Exactly two requests reach the backend, the perf and the start_vpn error; event 4
            // adds none.
            assertEquals(2, backend.requests.size());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void connectionEventsBundleTheirFieldsAndRequireAReason() throws Exception {
        ConnectionStartEvent start = new ConnectionStartEvent();
        Bundle extras = new Bundle();
        extras.putString("sd_tag", "dropped");
        extras.putString("error", "overridden");
        // The extras carry sd_tag and error keys, yet the bundle below shows the event's own
        // values win: error takes the EventError's "connect" and sd_tag leaves the top level.
        start.withExtras(extras).withResult(new EventError("connect", 5, "timeout")).withSessionInfo(new ClientInfo("ca", "s-9", 77L, "c"));
        start.connectionType = NetworkStatus.NetworkTechnology.LTE;
        // sdTagJson is parsed into the notes JSON under sd_tag, next to the EventError's "timeout"
        // as error_details.
        start.sdTagJson = "{\"tag\":1}";
        start.reason = "a_app_run";
        Bundle bundle = start.toBundle();
        assertEquals("connect", bundle.getString("error"));
        assertNull(bundle.get("sd_tag"));
        // caid is taken from the ClientInfo's second argument, "s-9".
        assertEquals("s-9", bundle.getString("caid"));
        assertEquals("LTE", bundle.getString("connection_type"));
        // No duration was set, so it is written as 0.
        assertEquals(0L, bundle.getLong("duration"));
        JSONObject notes = new JSONObject(bundle.getString("notes"));
        assertEquals(1, notes.getJSONObject("sd_tag").getInt("tag"));
        assertEquals("timeout", notes.getString("error_details"));

        ConnectionEndDetailedEvent end = new ConnectionEndDetailedEvent();
        end.reason = "a_error";
        end.connectionType = NetworkStatus.NetworkTechnology.NO_CONNECTION;
        // NO_CONNECTION is written as "no_internet", while LTE above keeps its enum name.
        assertEquals("no_internet", end.toBundle().getString("connection_type"));
        // network_availability is left out until it is set; 0.5 then appears as a float.
        assertFalse(end.toBundle().containsKey("network_availability"));
        end.networkAvailability = 0.5f;
        assertEquals(0.5f, end.toBundle().getFloat("network_availability"), 0f);
        // An empty reason makes toBundle throw IllegalArgumentException, so this event cannot be
        // bundled without a reason.
        end.reason = "";
        assertThrows(IllegalArgumentException.class, end::toBundle);
    }

    @Test
    public void eventsSerializeOnePerLineTrackersAreCreatedAndTheReportUrlAvoidsRecentFailures() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("note", "two\nlines");
        List<String> ids = new ArrayList<>();
        // The batch starts at sequence 4: the two events get seq_no 4 and 5, result.seq is 6, the
        // next free one, and ids collects the event ids in order.
        EventSerializer.SerializeResult result = new EventSerializer(gson).serializeBatch(4,
                Arrays.asList(new JsonEvent("a", "perf", properties), new JsonEvent("b", "start_vpn", new HashMap<>())), ids);
        String[] lines = result.data.split("\n");
        assertEquals(Arrays.asList(6, "a", "b", 2), Arrays.asList(result.seq, ids.get(0), ids.get(1), lines.length));
        // The newline inside the note is removed, which keeps each event on one line: "two\nlines"
        // comes back as "twolines".
        assertEquals("twolines", gson.fromJson(lines[0], JsonEvent.class).properties.get("note"));
        // Gson reads numbers into an untyped map as doubles, hence 5.0.
        assertEquals(5.0, gson.fromJson(lines[1], JsonEvent.class).properties.get("seq_no"));

        TrackerFactory trackers = new TrackerFactory(app);
        // Delegates are created by class name: the no-argument one directly and ContextTracker
        // with the app as its context, while an unknown name gives null.
        assertTrue(trackers.createDelegate(new TrackerDescriptor<>(PlainTracker.class.getName())) instanceof PlainTracker);
        assertSame(app, ((ContextTracker) trackers.createDelegate(new TrackerDescriptor<>(ContextTracker.class.getName()))).context);
        assertNull(trackers.createDelegate(new TrackerDescriptor<>("no.such.Tracker")));

        EventBus bus = ServiceLocator.getInstance().get(EventBus.class, null);
        UrlHealthTracker health = new UrlHealthTracker(store);
        ReportUrlProvider urls = new ReportUrlProvider(gson, null, health, bus);
        RemoteConfig.ReportConfig config = new RemoteConfig.ReportConfig();
        config.path = "v1";
        // Stored failure values 500 for one.test and 200 for two.test: the host with the smaller
        // value, two.test, is picked; recordFailure then gives two.test a value that puts it
        // behind one.test.
        store.getCallback().putLong("pref:sdk:url:fail:one.test", 500).putLong("pref:sdk:url:fail:two.test", 200).commit();
        assertEquals("https://two.test/api/report/v1", urls.pickReportUrl(config, Arrays.asList("one.test", "two.test")));
        health.recordFailure("two.test");
        assertEquals("https://one.test/api/report/v1", urls.pickReportUrl(config, Arrays.asList("one.test", "two.test")));
        // The provider follows statuses published on the bus, so its status field turns CONNECTED.
        bus.publish(new EventStatusParcel(VpnEvent.CONNECTED));
        assertEquals(VpnEvent.CONNECTED, urls.status);
    }

    @Test
    public void connectionLogsAndServicesConfigsCrossParcelsUploadTimesAreStoredAndProbeReportsQueued() throws Exception {
        // Each object is written, the Parcel rewound to position 0 and read back through CREATOR,
        // as a transfer between processes would do.
        Parcel parcel = Parcel.obtain();
        new ConnectionLogReport(new ArrayList<>(), new ArrayList<>(), "s-1", "c-1", "t", Arrays.asList("one", "two"))
                .writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ConnectionLogReport copy = ConnectionLogReport.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("s-1", copy.sessionId);
        // The last element of toJson carries the connection_log array, holding the two log lines
        // passed in.
        assertEquals(2, copy.toJson().getJSONObject(copy.toJson().length() - 1).getJSONArray("connection_log").length());
        parcel = Parcel.obtain();
        new ServicesConfig.Builder().addService("vpn").build().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ServicesConfig services = ServicesConfig.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Arrays.asList("vpn"), services.services);
        // A config built with one service comes back enabled, holding that service.
        assertTrue(services.enabled);

        new UploadTimeStore(store, "user-1").saveUploadTime(1234L);
        // The key joins the prefix and the user id with no separator.
        assertEquals(1234L, store.getLong("anchorfree:ucr:pref:upload-timeuser-1", 0));

        // A null third argument and an empty result list still lead to a log line under the
        // NetworkProbe tag.
        new ProbeResultsUploader(new HttpService(null)).upload(VpnEvent.CONNECTED, ClientInfo.UNKNOWN, null, new ArrayList<>());
        // Waits for a no-op job on the same queue executor, so the upload queued before it has had
        // its turn when the log is checked.
        JobQueue.INSTANCE.executor.submit(() -> null).get(5, TimeUnit.SECONDS);
        assertTrue(ShadowLog.getLogsForTag("NetworkProbe").stream().anyMatch(log -> log.msg.startsWith("Probe report in state CONNECTED")));
    }

    @Test
    public void aCommandSentToTheDaemonsServiceComesBackToTheSendersCallback() throws Exception {
        ComponentName component = new ComponentName(app, DaemonsService.class);
        // The manifest places DaemonsService in a process with the :daemons suffix.
        assertEquals(app.getPackageName() + ":daemons", app.getPackageManager().getServiceInfo(component, 0).processName);
        Intent intent = new Intent().setComponent(component);
        // The service is created and bound directly, and the shadow application is told to hand
        // that binder to bindService for this intent.
        IBinder service = Robolectric.buildService(DaemonsService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service);
        List<IBinder> bound = new ArrayList<>();
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound.add(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // bindService delivers onServiceConnected through the main looper, so the looper is idled
        // before bound.get(0) is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Bundle> results = new ArrayList<>();
        // Both the callback and the daemons binder are wrapped in Remote, so the command and its
        // reply go through proxies.
        CallbackHolder callback = CallbackHolder.BundleCallback.asInterface(new Remote(new CallbackHolder.BundleCallback() {
            @Override
            public void onResult(Bundle result) {
                results.add(result);
            }
        }));
        DaemonService daemons = DaemonService.Stub.asInterface(new Remote(bound.get(0)));
        Bundle data = new Bundle();
        data.putString("route", "vpn");
        // The reply echoes request id 7 together with the sent route; the second command, with
        // null data and callback, adds no result.
        daemons.sendCommand(7, data, callback);
        daemons.sendCommand(8, null, null);
        assertEquals(7, results.get(0).getInt("request_id"));
        assertEquals("vpn", results.get(0).getString("route"));

        // A faulted task makes notifyServiceResult send an ErrorInfo under "error" that carries
        // the exception's message.
        DaemonsBinder.notifyServiceResult(3, null, callback, Task.forError(new IllegalStateException("down")));
        // ErrorInfo is an app Parcelable, so the bundle needs its class loader before
        // getParcelable.
        results.get(1).setClassLoader(ErrorInfo.class.getClassLoader());
        assertEquals("down", ((ErrorInfo) results.get(1).getParcelable("error")).result.getMessage());
        assertEquals(2, results.size());
    }

    @Test
    public void theBroadcasterAndTheRemoteCallbacksDeliverThroughProxyAndStub() throws Exception {
        List<Object> received = new ArrayList<>();
        StateBroadcaster broadcaster = new StateBroadcaster(new Logger("test"), new TrafficStatsHolder());
        broadcaster.eventCallbacks.register(ServiceObserver.Stub.asInterface(new Remote(new ServiceObserver.Stub() {
            @Override
            public void onVpnEvent(VpnEvent event) {
                received.add(event);
            }

            @Override
            public void onVpnError(ErrorInfo error) {
                received.add(error.result.getMessage());
            }
        })));
        broadcaster.logCallbacks.register(TunnelListener.Stub.asInterface(new Remote(new TunnelListener.Stub() {
            @Override
            public void onMessage(String message) {
                received.add(message);
            }
        })));
        // This listener throws RemoteException on every traffic update; the second listener still
        // receives both updates, so the broadcast goes on past a failing callback.
        broadcaster.sessionCallbacks.register(StateListener.Stub.asInterface(new Remote(new StateListener.Stub() {
            @Override
            public void onTrafficUpdate(long bytesIn, long bytesOut) throws RemoteException {
                throw new RemoteException("gone");
            }
        })));
        broadcaster.sessionCallbacks.register(StateListener.Stub.asInterface(new Remote(new StateListener.Stub() {
            @Override
            public void onTrafficUpdate(long bytesIn, long bytesOut) {
                received.add(bytesIn + "/" + bytesOut);
            }
        })));
        broadcaster.broadcastEvent(VpnEvent.CONNECTED);
        broadcaster.broadcastState(new VpnError("refused"));
        broadcaster.broadcastLog("tunnel up");
        broadcaster.broadcastTraffic(10, 20);
        broadcaster.broadcastTraffic(30, 40);
        RemoteVpnDataCallback.Stub.asInterface(new Remote(new RemoteVpnDataCallback.Stub() {
            @Override
            public void onData(Bundle data) {
                received.add(data.getLong("bytes"));
            }
        })).onData(bytes(42L));
        // Delivery follows the order of the calls above, and the VpnError arrives as its message
        // through ErrorInfo.
        assertArrayEquals(new Object[]{VpnEvent.CONNECTED, "refused", "tunnel up", "10/20", "30/40", 42L}, received.toArray());
        // The broadcaster keeps the last traffic figures: bytesOut 40 from the second update.
        assertEquals(40, broadcaster.stats.lastStats.bytesOut);

        TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        // onCompleted completes the task with a null result, while onResult with an ErrorInfo
        // fails it with that error's message.
        RemoteCompletableCallback.Stub.asInterface(new Remote(new ConnectResultListener(null, done))).onCompleted();
        assertTrue(done.getTask().isCompleted() && done.getTask().getResult() == null);
        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        RemoteCompletableCallback.Stub.asInterface(new Remote(new ConnectResultListener(null, failed)))
                .onResult(new ErrorInfo(new VpnError("no route")));
        assertEquals("no route", failed.getTask().getError().getMessage());
    }

    @Test
    public void nativeLibraryPathsComeFromSoLoaderAndTls12IsSetOnlyBelowApi22() {
        // Robolectric leaves nativeLibraryDir unset; a device always has one.
        app.getApplicationInfo().nativeLibraryDir = new File(app.getApplicationInfo().dataDir, "lib").getPath();
        // The first path is the app's nativeLibraryDir, and the rest are SoLoader's ld path split
        // at colons, in order.
        List<String> paths = NativeLibraries.loadLibraryPaths(app);
        assertEquals(app.getApplicationInfo().nativeLibraryDir, paths.get(0));
        assertEquals(Arrays.asList(SoLoader.makeLdLibraryPath().split(":")), paths.subList(1, paths.size()));

        OkHttpClient.Builder modern = new OkHttpClient.Builder();
        TlsCompat.enableTls12(modern);
        // At the default SDK level enableTls12 changes nothing, so the specs equal a fresh
        // client's.
        assertEquals(new OkHttpClient().connectionSpecs(), modern.build().connectionSpecs());
        // SDK_INT 21 is below 22, which makes enableTls12 put a TLS 1.2-only spec first, keep
        // COMPATIBLE_TLS and CLEARTEXT after it and install Tls12SocketFactory.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        OkHttpClient.Builder old = new OkHttpClient.Builder();
        TlsCompat.enableTls12(old);
        OkHttpClient client = old.build();
        assertEquals(Collections.singletonList(TlsVersion.TLS_1_2), client.connectionSpecs().get(0).tlsVersions());
        assertEquals(Arrays.asList(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT), client.connectionSpecs().subList(1, 3));
        assertTrue(client.sslSocketFactory() instanceof Tls12SocketFactory);
    }

    private void onWifi(int networkId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set in quotes, as the platform reports it; the library gives it back as
        // Home.
        shadowOf(info).setSSID("\"Home\"");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setNetworkId(networkId);
        // A COMPLETED supplicant state plus a CONNECTED active Wi-Fi network is the connected
        // Wi-Fi case the tests read.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void onMobile(int subtype, NetworkInfo.State state) {
        // An empty WifiInfo drops the Wi-Fi details left by an earlier onWifi.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        // DetailedState is looked up by the State's name, so CONNECTING and CONNECTED map to the
        // detailed states of the same names.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_MOBILE, subtype, true, state));
    }

    private JsonEvent event(String id, String name, Object extra) {
        Map<String, Object> properties = new HashMap<>();
        // With a null extra the property is left out entirely, which is the event-4 case of the
        // report test.
        if (extra != null) {
            // The extra is stored as a JSON string under internal_extra_data, the form the report
            // handler reads.
            properties.put("internal_extra_data", gson.toJson(extra));
        }
        return new JsonEvent(id, name, properties);
    }

    private static Bundle bytes(long value) {
        Bundle bundle = new Bundle();
        bundle.putLong("bytes", value);
        return bundle;
    }

    /** A tracker delegate with a no-argument constructor. */
    public static class PlainTracker implements EventCallback {
        @Override
        public void onEvent(String event, Bundle properties) {
        }
    }

    /** A tracker delegate that takes the Context. */
    public static class ContextTracker extends PlainTracker {
        /**
         * Set from the constructor, so the test can check that the factory passed the application.
         */
        public final Context context;

        public ContextTracker(Context context) {
            this.context = context;
        }
    }

    /**
     * A binder as another process sees it: no local interface, so asInterface makes a Proxy and
     * every call is a transact that reaches the target's Stub.
     */
    private static final class Remote extends Binder {
        private final IBinder target;

        Remote(IBinder target) {
            this.target = target;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Forwards the raw transaction to the target, so the wrapped stub's onTransact
            // unmarshals what the proxy wrote.
            return target.transact(code, data, reply, flags);
        }
    }
}
