package app.core;

import android.content.Context;

import java.util.Map;

/**
 * Builds TransportSettings from the "context" and "router" lookup arguments.
 */
public class InstanceFactory implements ServiceLocator.ServiceProvider {

    @Override
    public Object create(Map args) {
        return new TransportSettings((Context) args.get("context"), (SocketProtector) args.get("router"));
    }
}
