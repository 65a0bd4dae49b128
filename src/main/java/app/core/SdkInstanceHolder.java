package app.core;

/**
 * Holds the process's VpnSdkCore once it is created; VpnSdkCore.getInstance reads it.
 */
public class SdkInstanceHolder {

    /**
     * volatile: a write from one thread is seen by readers on other threads without locking.
     */
    public static volatile VpnSdkCore instance;
}
