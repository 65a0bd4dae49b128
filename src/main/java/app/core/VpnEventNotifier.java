package app.core;

import bolts.Task;

/**
 * Hands a finished task's VPN state to a one-slot holder array.
 */
public final class VpnEventNotifier {

    private VpnEventNotifier() {
    }

    /**
     * Stores the task's VpnEvent result in the first slot of the holder.
     */
    public static void notifyHandlers(VpnEvent[] handlers, Task task) {
        // Throws ClassCastException when the result is not a VpnEvent; a null result is stored as
        // null.
        handlers[0] = (VpnEvent) task.getResult();
    }
}
