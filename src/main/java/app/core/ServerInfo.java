package app.core;

/**
 * Details of the server the VPN is connected to, as VpnStateController keeps them.
 */
public class ServerInfo {
}
