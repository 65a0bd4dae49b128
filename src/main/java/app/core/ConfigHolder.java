package app.core;

/**
 * The start config read from a bundle: which server transport was asked for.
 */
public class ConfigHolder {

    public final Config config;

    /**
     * config is not null-checked; BundleParser always passes one, even for a null bundle.
     */
    public ConfigHolder(Config config) {
        this.config = config;
    }

    public static class Config {
        /**
         * Server id from "extra:transportid"; null or empty when none was asked for.
         */
        public final String transportId;

        public Config(String transportId) {
            this.transportId = transportId;
        }
    }
}
