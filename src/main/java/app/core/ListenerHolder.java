package app.core;

/**
 * Holds the listener to run when the VPN config changes; VpnConfigManager sets it.
 */
public class ListenerHolder implements EmptyTag {

    public volatile Runnable listener;
}
