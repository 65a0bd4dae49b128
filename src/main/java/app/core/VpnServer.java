package app.core;

/**
 * A server the user can order, with the transport class that connects to it (read by Gson).
 */
public class VpnServer {
    public String id;
    public Type type;

    public static class Type {
        /**
         * Null when the JSON gives no type or no className.
         */
        public String className;
    }
}
