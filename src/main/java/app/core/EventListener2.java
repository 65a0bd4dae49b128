package app.core;

/**
 * Errors and events arrive through separate callbacks.
 */
public interface EventListener2 {

    void onMessage(VpnError error);

    void onEvent(VpnEvent data);
}
