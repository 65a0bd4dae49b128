package app.core;

/**
 * Session factory the carrier-file loaders are given; VpnSdkCore resolves it from ServiceLocator.
 */
public class SessionFactory {
}
