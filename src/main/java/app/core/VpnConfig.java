package app.core;

/**
 * The VPN config a transport factory builds a transport for; carried by TransportContext and
 * passed on to probe reports.
 */
public class VpnConfig {
}
