/*
 * Holds one raw resource id, assigned in a static block.
 */
package app.core.resources.example;

/**
 * Raw resource ids.
 */
public final class ExampleVpnResources {

    public static final int example_vpn_config;

    static {
        example_vpn_config = 2131755020;
    }
}
