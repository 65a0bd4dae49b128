package app.core;

import f.y.t;

import g.b.a.Task;

import j.g.q;

import java.util.List;

public final class SdkHelper {

    public static void initSdk(ResultCallback<InitConfig> callback) {
        VpnSdkCore sdk = VpnSdkCore.getInstance();
        // Each refresh step feeds the next on Task.j in this order. The callback runs on
        // VpnSdkCore.initTask.
        Task.forResult(new InitConfig.Builder())
                .continueWithTask(sdk::onRefreshVpnState, Task.j, null)
                .continueWithTask(sdk::onRefreshSession, Task.j, null)
                .continueWithTask(sdk::onRefreshServer, Task.j, null)
                .continueWith(VpnSdkCore::buildState, Task.j, null)
                .continueWith(value -> q.C(callback, value),
                        VpnSdkCore.initTask,
                        null);
    }

    public static void observeStatus(ResultCallback<VpnEvent> callback) {
        VpnSdkCore sdk = VpnSdkCore.getInstance();
        sdk.stateController.getStatus()
                .continueWith(value -> q.C(callback, value),
                        VpnSdkCore.initTask, null);
    }

    public static void reportOrders(List<VpnServer> servers, StateCallback callback) {
        VpnSdkCore sdk = VpnSdkCore.getInstance();
        CredentialsCallback credentialsCallback = sdk.settings;
        // submitOrders runs on the settings executor, not on the caller's thread.
        Task.call(() -> credentialsCallback.submitOrders(servers), credentialsCallback.executor)
                .continueWith(value -> VpnSdkCore.stopOnResult(callback, value),
                        VpnSdkCore.initTask, null);
    }

    /**
     * The instance must already be registered under the name "[vpnAccess]".
     */
    public static SdkInstance getVpnAccess() {
        SdkInstance session = SdkInstance.instances.get("[vpnAccess]");
        t.A1(session,
                "Cannot find initialized sdk instance with name " +
                ("[vpnAccess]"));
        return session;
    }
}
