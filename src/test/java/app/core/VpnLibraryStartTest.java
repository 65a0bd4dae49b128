/*
 * Checks what the VPN library holds after AppRunner.startProviders runs before each test: the
 * registered vpnAccess instance, the core's context, services resolvable from ServiceLocator, and
 * the answers of SdkHelper's initSdk, observeStatus and reportOrders. The config provider is
 * driven through the application's ContentResolver call methods, storing, reading and resetting a
 * parcelled VpnServiceConfig. Asynchronous answers arrive through observers whose bolts tasks are
 * read by the static await helper, which VpnSessionTest also imports.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.milenor.castingplayer.randomcall.gallery.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import bolts.Task;
import unified.vpn.sdk.VpnConfigProvider;

/**
 * The VPN library as the app's start brings it up: its init providers from the manifest, then its
 * public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnLibraryStartTest {

    private Application app;

    @Before
    public void startTheApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test relies on this start, because the assertions read objects that it registered
        // against the Robolectric application fetched just above.
        AppRunner.startProviders("unified.vpn.sdk.");
    }

    @Test
    public void theStartCreatesTheCoreRegistersVpnAccessAndBindsTheTransportServices() {
        // assertSame, not assertEquals: the object SdkHelper hands out must be the very instance
        // registered under the "[vpnAccess]" key.
        assertSame(SdkInstance.instances.get("[vpnAccess]"), SdkHelper.getVpnAccess());
        assertSame(app, VpnSdkCore.getContext());
        HashMap<String, Object> deps = new HashMap<>();
        deps.put("context", app);
        // TransportSettings is resolved with a dependency map carrying the context, while
        // NetworkMonitor is resolved with none and must come back as its static instance.
        assertNotNull(ServiceLocator.getInstance().resolve(TransportSettings.class, deps));
        assertSame(NetworkMonitor.instance, ServiceLocator.getInstance().resolve(NetworkMonitor.class, null));
    }

    @Test
    public void initSdkAnswersTheStateWithTheEmptySessionValues() throws Exception {
        ResultObserver<SdkState> observer = new ResultObserver<>();
        SdkHelper.initSdk(observer);
        SdkState state = await(observer.result.getTask());
        assertEquals(VpnEvent.IDLE, state.vpnState);
        assertEquals("", state.sessionId);
        assertEquals("", state.carrier);
        assertEquals("", state.sessionConfig.login);
        assertNull(state.tokenRequest);
    }

    @Test
    public void observeStatusAnswersTheCurrentState() throws Exception {
        // Sets the controller's state directly, so the answer can be told apart from the IDLE
        // state that initSdk reports.
        VpnSdkCore.getInstance().stateController.state = VpnEvent.CONNECTING_VPN;
        ResultObserver<VpnEvent> observer = new ResultObserver<>();
        SdkHelper.observeStatus(observer);
        assertEquals(VpnEvent.CONNECTING_VPN, await(observer.result.getTask()));
    }

    @Test
    public void reportOrdersHandsTheServersToTheCredentialsSideAndCallsBack() throws Exception {
        VpnServer first = new VpnServer();
        first.id = "de-1";
        VpnServer second = new VpnServer();
        second.id = "us-2";
        CountDownLatch done = new CountDownLatch(1);
        SdkHelper.reportOrders(Arrays.asList(first, second), new StateCallback() {
            @Override
            public void onState(VpnError state) {
            }

            @Override
            public void onDone() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The stored orders must equal the passed list element by element and in the same order.
        assertEquals(Arrays.asList(first, second), VpnSdkCore.getInstance().settings.orders);
    }

    @Test
    public void theConfigProviderAnswersTheStoredConfigUntilResetToTheDefault() {
        Uri uri = VpnConfigProvider.getUri(app);
        // The factory type "x.Factory" is what the read-back checks; the tunnel settings only
        // complete the config.
        VpnServiceConfig stored = new VpnServiceConfig(new g.b.e.a.ClassSpec<>("x.Factory"), null, null, new TunnelSettings(1400, Arrays.asList("dns.test")));
        Bundle extras = new Bundle();
        extras.putParcelable("vpn_config", stored);
        app.getContentResolver().call(uri, "store_vpn_config", null, extras);
        assertEquals("x.Factory", config(uri, "get_vpn_config").transportFactorySpec.type);
        app.getContentResolver().call(uri, "reset_to_default_vpn_config", null, null);
        // After the reset, get_vpn_config must answer the same factory spec that defaultConfig
        // builds for this app.
        assertEquals(VpnConfigProvider.defaultConfig(app).transportFactorySpec, config(uri, "get_vpn_config").transportFactorySpec);
    }

    private VpnServiceConfig config(Uri uri, String method) {
        Bundle response = app.getContentResolver().call(uri, method, null, null);
        // The returned Bundle holds an app Parcelable, so it needs a class loader that knows
        // VpnServiceConfig before getParcelable can read it.
        response.setClassLoader(VpnServiceConfig.class.getClassLoader());
        return response.getParcelable("vpn_config");
    }

    /** The task's result; the test fails when the task fails or takes over five seconds. */
    static <T> T await(Task<T> task) throws InterruptedException {
        assertTrue(task.waitForCompletion(5, TimeUnit.SECONDS));
        // A faulted task becomes an AssertionError carrying the task's error, so a failure shows
        // the library's exception instead of a null result.
        if (task.isFaulted()) {
            throw new AssertionError(task.getError());
        }
        return task.getResult();
    }
}
