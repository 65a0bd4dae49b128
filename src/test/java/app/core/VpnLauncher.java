/*
 * Runs one JUnit method under Robolectric that brings the VPN library up through
 * AppRunner.startProviders and then calls initSdk, observeStatus and reportOrders on SdkHelper in
 * turn, printing each answer. main runs that class through JUnitCore and turns its outcome into
 * the process exit code.
 */
package app.core;

import com.milenor.castingplayer.randomcall.gallery.AppRunner;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The VPN library's example (see README): starts the app under Robolectric, then calls the
 * library's public calls and prints what comes back. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnLauncher {

    @Test
    public void launch() throws Exception {
        AppRunner.startProviders("unified.vpn.sdk.");
        ResultObserver<SdkState> init = new ResultObserver<>();
        SdkHelper.initSdk(init);
        // Blocks up to five seconds on the task that the observer's callback fills; only then is
        // its result read.
        init.result.getTask().waitForCompletion(5, TimeUnit.SECONDS);
        SdkState state = init.result.getTask().getResult();
        System.out.println("initSdk: state " + state.vpnState + ", session '" + state.sessionId + "', carrier '" + state.carrier + "'");

        ResultObserver<VpnEvent> status = new ResultObserver<>();
        SdkHelper.observeStatus(status);
        status.result.getTask().waitForCompletion(5, TimeUnit.SECONDS);
        System.out.println("observeStatus: " + status.result.getTask().getResult());

        VpnServer first = new VpnServer();
        first.id = "de-frankfurt";
        VpnServer second = new VpnServer();
        second.id = "us-newyork";
        // One count is enough because the callback ends in either onState or onDone, so await
        // below returns as soon as either runs, or after five seconds.
        CountDownLatch reported = new CountDownLatch(1);
        SdkHelper.reportOrders(Arrays.asList(first, second), new StateCallback() {
            @Override
            public void onState(VpnError error) {
                System.out.println("reportOrders failed: " + error.getMessage());
                reported.countDown();
            }

            @Override
            public void onDone() {
                System.out.println("reportOrders: done");
                reported.countDown();
            }
        });
        reported.await(5, TimeUnit.SECONDS);
        // Reads the orders straight from the core's settings, so the printed ids show what
        // reportOrders stored, in list order.
        for (VpnServer server : VpnSdkCore.getInstance().settings.orders) {
            System.out.println("  ordered server " + server.id);
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(VpnLauncher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Failure traces go to standard error first; the exit code is 0 only when every test in
        // the class passed, otherwise 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
