/*
 * Static entry points that fetch the VpnSdkCore singleton, chain bolts tasks and hand the results
 * to caller callbacks on VpnSdkCore.callbackExecutor. getVpnAccess works differently: it returns
 * the instance registered under [vpnAccess] and fails at once when there is none.
 */
package app.core;

import java.util.Objects;

import bolts.Task;

import j.g.SdkUtils;

import java.util.List;

public final class SdkHelper {

    public static void initSdk(ResultCallback<SdkState> callback) {
        VpnSdkCore sdk = VpnSdkCore.getInstance();
        // Each refresh step feeds the next, in this order, on the thread that finished the step before. The callback runs on
        // VpnSdkCore.callbackExecutor.
        Task.forResult(new SdkState.Builder())
                .continueWithTask(sdk::onRefreshVpnState)
                .continueWithTask(sdk::onRefreshSession)
                .continueWithTask(sdk::onRefreshServer)
                .continueWith(VpnSdkCore::buildState)
                .continueWith(value -> SdkUtils.deliverResult(callback, value),
                        VpnSdkCore.callbackExecutor,
                        null);
    }

    public static void observeStatus(ResultCallback<VpnEvent> callback) {
        VpnSdkCore sdk = VpnSdkCore.getInstance();
        // Delivers the status task that the state controller returns; the callback runs once, when
        // that task completes.
        sdk.stateController.getStatus()
                .continueWith(value -> SdkUtils.deliverResult(callback, value),
                        VpnSdkCore.callbackExecutor, null);
    }

    public static void reportOrders(List<VpnServer> servers, StateCallback callback) {
        VpnSdkCore sdk = VpnSdkCore.getInstance();
        CredentialsCallback credentialsCallback = sdk.settings;
        // submitOrders runs on the credentials executor, off the caller's thread. stopOnResult
        // then passes its outcome to the callback on the callback executor.
        Task.call(() -> credentialsCallback.submitOrders(servers), credentialsCallback.executor)
                .continueWith(value -> VpnSdkCore.stopOnResult(callback, value),
                        VpnSdkCore.callbackExecutor, null);
    }

    public static SdkInstance getVpnAccess() {
        SdkInstance session = SdkInstance.instances.get("[vpnAccess]");
        // A missing entry throws NullPointerException whose message names the instance, instead of
        // returning null.
        Objects.requireNonNull(session,
                "Cannot find initialized sdk instance with name " +
                ("[vpnAccess]"));
        return session;
    }
}
