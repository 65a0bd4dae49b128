package app.core;

/**
 * Errors and events arrive through separate callbacks.
 */
public interface VpnStateListener {

    void onMessage(VpnError error);

    void onEvent(VpnEvent data);
}
