package app.core;

import bolts.Continuation;
import bolts.Task;

/**
 * Writes the task's server info into the held builder and returns that same builder.
 */
public final class ApplyServerAction implements Continuation {
    public final SdkState.Builder state;

    public ApplyServerAction(SdkState.Builder state) {
        this.state = state;
    }

    @Override
    public final Object then(Task task) {
        // Changes the shared builder in place; the result is that same builder object.
        VpnSdkCore.applyServerInfo(state, task);
        return state;
    }
}
