package app.core;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable<Object> {
    public final VpnController owner;

    public ValueCallable(VpnController owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        // Reads owner.controlService at call time, not at construction.
        return owner.controlService;
    }
}
