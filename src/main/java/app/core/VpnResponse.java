package app.core;

/**
 * The service's answer to a VPN start request (VpnServiceApi.requestVpn / startVpn).
 */
public class VpnResponse {
}
