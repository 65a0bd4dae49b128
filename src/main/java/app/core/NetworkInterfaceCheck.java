package app.core;

import bolts.Task;

/**
 * Reports the kind of active interface. Only a NONE connection type makes the check fail.
 */
public class NetworkInterfaceCheck implements RouteInfo {

    public final NetworkStateSource connectivity;

    public NetworkInterfaceCheck(NetworkStateSource connectivity) {
        this.connectivity = connectivity;
    }

    @Override
    public Task<CheckResult> check() {
        CheckResult result;
        if (connectivity.getNetworkStatus().type == NetworkStatus.ConnectionType.NONE) {
            result = new CheckResult("network interface", "no", "", false);
        } else {
            // Codes 0 and 2 to 5 map to "mobile", 1 to "wifi", 9 to "ethernet" and anything else
            // to "other".
            int type = connectivity.getNetworkType(null);
            String typeStr;
            switch (type) {
                case 0:
                    typeStr = "mobile";
                    break;
                case 1:
                    typeStr = "wifi";
                    break;
                case 2:
                    typeStr = "mobile";
                    break;
                case 3:
                    typeStr = "mobile";
                    break;
                case 4:
                    typeStr = "mobile";
                    break;
                case 5:
                    typeStr = "mobile";
                    break;
                case 9:
                    typeStr = "ethernet";
                    break;
                default:
                    typeStr = "other";
            }
            result = new CheckResult("network interface", typeStr, "", true);
        }
        // Already complete when returned; nothing here runs asynchronously.
        return Task.forResult(result);
    }
}
