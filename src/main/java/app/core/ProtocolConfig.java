package app.core;

/**
 * Start config for a protocol handler; protocol is the key ProtocolRouter routes by.
 */
public class ProtocolConfig {

    public final String protocol;

    public ProtocolConfig(String protocol) {
        this.protocol = protocol;
    }
}
