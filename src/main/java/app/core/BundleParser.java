package app.core;

import android.os.Bundle;

/**
 * Reads the start config from a bundle and gives access to the servers it may name.
 */
public class BundleParser {

    public final ServerSource servers;

    public BundleParser(ServerSource servers) {
        this.servers = servers;
    }

    /**
     * A null bundle gives a config with no transport id.
     */
    public ConfigHolder parse(Bundle bundle) {
        // Only the transport id is read; a bundle without that key also gives null.
        String transportId = bundle == null ? null : bundle.getString("extra:transportid");
        return new ConfigHolder(new ConfigHolder.Config(transportId));
    }
}
