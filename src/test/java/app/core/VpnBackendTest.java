/*
 * Robolectric tests that start the library's providers and point the backend at a local
 * VpnBackendServer. They then drive the backend client, service manager, request runner, remote
 * domain provider, credentials source and settings helpers against it, checking both what the
 * server recorded and what came back. Each test gets a new server in start, which stop shuts down.
 * The helpers at the end turn the asynchronous APIs into blocking calls: call and error wait on a
 * ResultObserver's task, while send and callback bridge a ResponseCallback to a
 * TaskCompletionSource.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static app.core.VpnLibraryStartTest.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.milenor.castingplayer.randomcall.gallery.AppRunner;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import bolts.Task;
import bolts.TaskCompletionSource;
import unified.vpn.sdk.BlstCredentialsSource;
import vpnbackend.VpnBackendServer;

/**
 * The backend calls as the library builds them, and the credentials the engine's config is built
 * from, against the backend stand-in (stubs/vpnbackend).
 */
@RunWith(RobolectricTestRunner.class)
public class VpnBackendTest {
    private Application app;
    private VpnBackendServer backend;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs the providers under the unified.vpn.sdk. prefix, so the ServiceLocator lookups in
        // the tests find their bindings.
        AppRunner.startProviders("unified.vpn.sdk.");
        backend = VpnBackendServer.start();
        // Done in setup, so every client built in a test talks to this server.
        backend.useAsBackend();
    }

    @After
    public void stop() {
        // Runs even when a test fails. One test stops the server itself, so here it may be stopped
        // a second time.
        backend.stop();
    }

    @Test
    public void theClientLogsInAndLoadsCredentialsCountriesAndStatus() throws Exception {
        // These feed the server's answers: one server, one country with 3 servers, and a bundle
        // named "free", which the asserts below read back.
        backend.servers.add("de-1.test");
        backend.countries.put("de", 3);
        backend.bundle = Collections.singletonMap("name", "free");
        BackendClient api = backendFor("partner");
        // Before authenticate the client reports not ready; after a login that returns the access
        // token "at-tok", it reports ready.
        assertFalse(call(api::isReady));
        assertEquals("at-tok", call((Call<AuthResult>) c -> api.authenticate(new AuthMethod("anonymous", "tok"), c)).accessToken);
        assertTrue(call(api::isReady));
        TokenRequest token = call(api::getToken);
        // Client id and access token are joined with a colon: "partner" and "at-tok" give
        // "partner:at-tok".
        assertEquals("partner:at-tok", token.authString);
        assertEquals("de-1.test", token.getServers().get(0).address);
        CountryInfo country = call(api::getCountries).countries.get(0);
        assertEquals("de", country.country);
        assertEquals(3, country.servers);
        assertEquals("free", call(api::getStatus).bundle.bundleName);
        // refreshToken uses the given user token instead of the access token, giving
        // "partner:user-token".
        assertEquals("partner:user-token", call((Call<TokenRequest>) c -> api.refreshToken(new UserInfo("user-token"), c)).authString);
        // Index 0 is the first /user/login the server recorded, which is the one sent by
        // authenticate.
        VpnBackendServer.Received login = backend.awaitRequest("/user/login", 0);
        assertEquals("POST", login.method);
        assertEquals("4.1.0", login.param("sdk_version"));
        assertEquals("anonymous", login.param("auth_method"));
        assertEquals("android", login.param("device_type"));
    }

    @Test
    public void failingRequestsReachTheCallbacksErrorPath() throws Exception {
        BackendClient api = backendFor("partner");
        // No login has happened on this client, so getStatus fails with an UnauthorizedException
        // as the cause.
        assertTrue(error(api::getStatus).getCause() instanceof UnauthorizedException);
        // The server now answers /user/countries with 503 and that code and text, which the client
        // joins as "code: message".
        backend.fail("/user/countries", 503, "SERVER_DOWN", "try later");
        ApiException down = (ApiException) error(api::getCountries).getCause();
        assertEquals(503, down.status);
        assertEquals("SERVER_DOWN: try later", down.getMessage());
        // Without request settings and without fallback the filter gives the session no URL.
        Task<ApiResponse> noUrl = send(new VpnServiceManager(app, filter(null, false), null), "/user/countries");
        assertTrue(noUrl.waitForCompletion(5, TimeUnit.SECONDS));
        assertTrue(noUrl.getError().getMessage().contains("No backend URL"));
        // With the server down the connection fails, and the IOException sits two causes deep
        // under the reported error.
        backend.stop();
        assertTrue(error(api::getCountries).getCause().getCause() instanceof IOException);
    }

    @Test
    public void theServiceManagerSendsItsCallsAndResetClosesTheProtectedDescriptors() throws Exception {
        // Unlike the no-URL case, request settings are given here, so the calls reach the server.
        VpnServiceManager manager = new VpnServiceManager(app, filter(new RequestCallback(true), false), null);
        assertEquals(200, await(send(manager, "/user/countries")).code);
        // The query map passed by send arrives as the client_id query parameter.
        assertEquals("partner", backend.awaitRequest("/user/countries", 0).query.get("client_id"));
        TaskCompletionSource<ApiResponse> login = new TaskCompletionSource<>();
        // postForm sends the map as a form body, which the server records under form.
        manager.postForm("login", "/user/login", Collections.singletonMap("token", "t"), callback(login));
        await(login.getTask());
        assertEquals("t", backend.awaitRequest("/user/login", 0).form.get("token"));

        File file = new File(app.getFilesDir(), "fd");
        assertTrue(file.createNewFile());
        ParcelFileDescriptor opened = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        boolean[] closed = new boolean[1];
        ProtectedSocketFactory sockets = new ProtectedSocketFactory(null);
        // A socket whose protection fails is not handed out.
        assertNull(sockets.createSocket());
        // Both descriptors wrap the same open file. The first throws on close and the second
        // records its close, so reset has to carry on past a failing close.
        sockets.protectedDescriptors.add(new ParcelFileDescriptor(opened) {
            @Override
            public void close() throws IOException {
                throw new IOException("close failed");
            }
        });
        sockets.protectedDescriptors.add(new ParcelFileDescriptor(opened) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        // A finished session holding these sockets is injected, so reset acts on them.
        manager.sessionHolder = Task.forResult(new ApiSession(app, null, null, sockets));
        // Afterwards the second descriptor is closed and the list is empty, and the last assert
        // shows the manager still serves calls.
        manager.reset();
        assertTrue(closed[0]);
        assertTrue(sockets.protectedDescriptors.isEmpty());
        assertEquals(200, await(send(manager, "/user/countries")).code);
    }

    @Test
    public void theRunnerReportsTheStartWithItsErrorOrConfigExtras() throws Exception {
        // The dispatcher's map {"app":"a"} is added to every report form, and the lambda hands the
        // error back unchanged.
        RequestRunner runner = new RequestRunner(new RequestDispatcher(Collections.singletonMap("app", "a")),
                Executors.newSingleThreadScheduledExecutor(), (bundle, e) -> e, Clock.SYSTEM_CLOCK);
        // With fallback true, the session reaches the server without request settings, unlike
        // filter(null, false).
        runner.currentSession = new ConnectionSession(new VpnServiceManager(app, filter(null, true), null), "/user/perf");
        // A failed start is reported to /user/perf with the exception's class and message:
        // IOException("refused") gives error "java.io.IOException" and error_message "refused".
        await(runner.handleResult(new Bundle(), "start", Task.forError(new IOException("refused")), null));
        VpnBackendServer.Received failed = backend.awaitRequest("/user/perf", 0);
        assertEquals("a", failed.form.get("app"));
        assertEquals("java.io.IOException", failed.form.get("error"));
        assertEquals("refused", failed.form.get("error_message"));
        // Cleared so that index 0 in the next awaitRequest is the success report, not the failure
        // one.
        backend.requests.clear();
        Bundle extras = new Bundle();
        extras.putString("server", "de-1");
        // A successful start carries the session's extras into the form, so "server" is "de-1" and
        // no error_message is sent.
        await(runner.handleResult(new Bundle(), "start", Task.forResult(null), new ActiveSession("s1", extras)));
        VpnBackendServer.Received started = backend.awaitRequest("/user/perf", 0);
        assertEquals("de-1", started.form.get("server"));
        assertNull(started.form.get("error_message"));
    }

    @Test
    public void theReportUrlComesFromTheFirstEndpointWithARemoteConfig() throws Exception {
        // Only ep2 has a remote config, so the provider's first request, for ep1, finds none and
        // it goes on to ep2.
        backend.remoteConfigs.put("ep2", "{\"section\":{\"report\":{\"protocol\":\"https\","
                + "\"hosts\":[\"r1.test\",\"r2.test\"],\"path\":\"p\"}}}");
        CredentialsCallback settings = new CredentialsCallback(Runnable::run);
        settings.endpoints = Arrays.asList(new Endpoint("ep1", null, null, null), new Endpoint("ep2", null, null, null));
        SettingsStore store = ServiceLocator.getInstance().get(SettingsStore.class, null);
        new UrlHealthTracker(store).recordFailure("r1.test");
        EventBus events = new EventBus();
        RemoteDomainProvider provider = new RemoteDomainProvider(new com.google.gson.Gson(), settings,
                new UrlHealthTracker(store), ServiceLocator.getInstance().get(DomainSource.class, null), events);
        assertEquals("https://r2.test/api/report/p", provider.getSource());
        assertEquals("ep1", backend.awaitRequest("/remote-config", 0).param("endpoint"));
        // After a CONNECTED event on the provider's bus, the first host, r1.test, is returned
        // again.
        events.publish(new EventStatusParcel(VpnEvent.CONNECTED));
        assertEquals("https://r1.test/api/report/p", provider.getSource());
    }

    @Test
    public void theTokenBecomesTheEngineConfigThroughEveryWriter() throws Exception {
        // The server's config template: viper's mtu 1400 passes through, and the patch in the body
        // later replaces top "v" with "p".
        backend.config = "{\"modules\":{\"viper\":{\"mtu\":1400}},\"top\":\"v\"}";
        HttpRequest request = new HttpRequest();
        request.url = "resolver";
        // The two records become proxy rules: proxy-peer with a.test as FQDN and port 1, and a
        // bare bypass. The request url "resolver" adds a final default rule.
        request.extras = Arrays.asList(new Record("proxy-peer", Arrays.asList("a.test"), null,
                Collections.singletonMap("port", 1)), new Record("bypass", null, null, null));
        // Written one per line into the file that the dns-proxy rule names, so "dns.test" reads
        // back as "dns.test\n".
        request.entries = Arrays.asList("dns.test");
        // Country "de" with route.de.test ends up as the first ip of the first server of the first
        // section under sd.routes.de.
        request.queryParams = Collections.singletonMap("de", Arrays.asList("route.de.test"));
        request.body = "{\"application\":{\"sd\":{\"patches\":[{\"op\":\"add\",\"path\":\"/top\",\"value\":\"p\"}]}}}";
        JSONObject config = new JSONObject(await(loadConfig(request)));

        JSONObject modules = config.getJSONObject("modules");
        assertEquals("partner:at-tok", modules.getJSONObject("tranceport").getString("auth_string"));
        assertEquals("hash-partner", modules.getJSONObject("tranceport").getString("hash"));
        JSONObject viper = modules.getJSONObject("viper");
        assertEquals(1400, viper.getInt("mtu"));
        assertEquals("[{\"type\":\"proxy-peer\",\"FQDN\":\"a.test\",\"port\":1},{\"type\":\"bypass\"},"
                + "{\"default\":1,\"type\":\"resolver\"}]",
                viper.getJSONObject("generic-proxy").getJSONArray("proxy-rules").toString());
        JSONObject dns = viper.getJSONObject("dns-proxy").getJSONArray("proxy-rules").getJSONObject(0);
        assertEquals("dns.test\n", new String(Files.readAllBytes(new File(dns.getString("file")).toPath()), "UTF-8"));
        assertEquals("route.de.test", config.getJSONObject("sd").getJSONObject("routes").getJSONObject("de")
                .getJSONArray("sections").getJSONObject(0).getJSONArray("servers").getJSONObject(0)
                .getJSONArray("ips").getString(0));
        assertEquals("p", config.getString("top"));
    }

    @Test
    public void aPayloadThatIsNotBase64JsonFailsTheRequest() throws Exception {
        // Text that is not Base64 fails with an IllegalArgumentException cause. Valid Base64 of
        // "[1]" decodes, but to a JSON array rather than an object, so the cause is a
        // JSONException.
        backend.rawPayload = "not base64 %%";
        Exception notBase64 = loadConfig(new HttpRequest()).getError();
        assertTrue(notBase64.getCause() instanceof IllegalArgumentException);
        backend.rawPayload = Base64.getEncoder().encodeToString("[1]".getBytes("UTF-8"));
        assertTrue(loadConfig(new HttpRequest()).getError().getCause() instanceof JSONException);
    }

    @Test
    public void deviceIdCarrierFilesAndTheDeleteTaskUseTheSettings() throws Exception {
        SettingsStore settings = ServiceLocator.getInstance().get(SettingsStore.class, null);
        // Saved through one DeviceIdStorage and read through another over the same settings, so
        // the id lives in the store.
        new DeviceIdStorage(settings).saveDeviceId("device-1");
        assertEquals("device-1", new DeviceInfoProvider(app, new DeviceIdStorage(settings)).getDeviceId());

        File cnl = new File(app.getFilesDir(), "de.cnl");
        try (FileWriter out = new FileWriter(cnl)) {
            out.write("[{},{}]");
        }
        // Stored under carrier_file:de:cnl, this path becomes the file of the second loader for
        // "de", after one of kind "bpl".
        settings.getCallback().putString("carrier_file:de:cnl", cnl.getPath()).commit();
        List<StatusLoader> loaders = new LoaderFactory(settings, new StorageAccess(), new SessionFactory(),
                new EventBus(), Runnable::run).createLoaders("de");
        assertEquals("bpl", loaders.get(0).file.kind);
        assertEquals(cnl.getPath(), loaders.get(1).file.getPath());
        CarrierListLoader carriers = new CarrierListLoader(new RawResourceReader(app), settings);
        // The file holds a two-element JSON array, so two entries are found for "de" and none for
        // "us".
        assertEquals(2, carriers.findCnls("de").size());
        assertTrue(carriers.findCnls("us").isEmpty());

        // Removes the file; findCnls for "de" then finds nothing.
        new CredentialsDeleteTask(cnl).call();
        assertFalse(cnl.exists());
        assertTrue(carriers.findCnls("de").isEmpty());
    }

    /** Logs in as the library's backend client, then loads the config as its caller would. */
    private Task<String> loadConfig(HttpRequest request) throws Exception {
        // Logs in first, so the token call made inside loadConfig runs on an authenticated client.
        BackendClient api = backendFor("partner");
        call((Call<AuthResult>) c -> api.authenticate(new AuthMethod("anonymous", "tok"), c));
        ResultObserver<String> config = new ResultObserver<>();
        request.callback = config;
        new BlstCredentialsSource(app, new Bundle(), api, null,
                ServiceLocator.getInstance().get(CredentialsCallback.class, null)).loadConfig(request);
        // Waits at most 5 seconds. The task returned holds either the config text or the error.
        assertTrue(config.result.getTask().waitForCompletion(5, TimeUnit.SECONDS));
        return config.result.getTask();
    }

    private ResultFilter filter(RequestCallback requestSettings, boolean fallback) {
        CredentialsCallback settings = new CredentialsCallback(Runnable::run);
        settings.requestSettings = requestSettings;
        // The factory comes from the locator, so it is the per-lookup HttpFactory built from the
        // bound DomainSource.
        return new ResultFilter(settings, "test", ServiceLocator.getInstance().get(HttpFactory.class, null), fallback);
    }

    private BackendClient backendFor(String clientId) {
        Map<String, Object> args = new HashMap<>();
        args.put("client", new ClientInfo("caid", "s", 0L, clientId));
        // The ClientInfo under "client" is the argument the RemoteConfig binding uses to build its
        // backend client. Its last value, the client id, is what shows up in auth strings.
        return ServiceLocator.getInstance().get(RemoteConfig.class, args).backend.backend;
    }

    /**
     * Adapts any method that takes a ResultCallback, such as api::getToken, so call and error can
     * drive it.
     */
    private interface Call<T> {
        void run(ResultCallback<T> callback);
    }

    /**
     * Blocks on the observer's task through await and returns its result.
     */
    private static <T> T call(Call<T> call) throws InterruptedException {
        ResultObserver<T> observer = new ResultObserver<>();
        call.run(observer);
        return await(observer.result.getTask());
    }

    /**
     * Unlike call, asserts that the task ended within 5 seconds with a fault, and returns that
     * error.
     */
    private static <T> Exception error(Call<T> call) throws InterruptedException {
        ResultObserver<T> observer = new ResultObserver<>();
        call.run(observer);
        assertTrue(observer.result.getTask().waitForCompletion(5, TimeUnit.SECONDS));
        assertTrue(observer.result.getTask().isFaulted());
        return observer.result.getTask().getError();
    }

    private static Task<ApiResponse> send(VpnServiceManager manager, String path) {
        TaskCompletionSource<ApiResponse> result = new TaskCompletionSource<>();
        // Every GET made through this helper carries the query client_id=partner.
        manager.get(path, "key", Collections.singletonMap("client_id", "partner"), callback(result));
        return result.getTask();
    }

    /**
     * onSuccess completes the task with the response, and onFailure faults it with the
     * VpnException.
     */
    private static ResponseCallback<ApiResponse> callback(TaskCompletionSource<ApiResponse> result) {
        return new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(RequestContext context, ApiResponse response) {
                result.setResult(response);
            }

            @Override
            public void onFailure(VpnException e) {
                result.setError(e);
            }
        };
    }
}
