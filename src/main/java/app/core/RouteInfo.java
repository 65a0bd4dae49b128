package app.core;

import bolts.Task;

/**
 * One diagnostic check a transport offers (Transport.getRoutes), such as NetworkInterfaceCheck.
 */
public interface RouteInfo {

    /**
     * Asynchronous: the result arrives through the returned Task.
     */
    Task<CheckResult> check();
}
