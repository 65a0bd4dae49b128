/*
 * Bridges an EventDispatcher typed to VpnControlService to two replaceable callbacks. The
 * dispatcher is built with this object's handleSuccess and handleFailure. Each of these forwards
 * the service to successListener or failureListener if that listener is set. Listeners may be
 * assigned at any time after construction; while one is null, its events are dropped.
 */
package app.core;

import android.os.RemoteException;

public class EventSubscriber implements Listener {

    public final EventDispatcher<VpnControlService> dispatcher;

    public Consumer<VpnControlService> successListener;

    public Consumer<VpnControlService> failureListener;

    public EventSubscriber() {
        EventDispatcher.TypeToken<VpnControlService> type = new EventDispatcher.TypeToken<VpnControlService>() {
        };
        EventDispatcher.Builder<VpnControlService> builder = new EventDispatcher.Builder<>(type, null);
        builder.onSuccess = this::handleSuccess;
        builder.onFailure = this::handleFailure;
        dispatcher = new EventDispatcher<>(builder, null);
    }

    public final void handleSuccess(final VpnControlService service) throws RemoteException {
        // The field is read into a local once, so a reassignment cannot null it between the check
        // and the call.
        Consumer<VpnControlService> listener = successListener;
        if (listener != null) {
            listener.accept(service);
        }
    }

    public final void handleFailure(VpnControlService service) throws RemoteException {
        Consumer<VpnControlService> listener = failureListener;
        if (listener != null) {
            listener.accept(service);
        }
    }
}
