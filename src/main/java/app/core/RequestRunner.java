package app.core;

import android.os.Bundle;

import f.y.t;

import g.b.a.d_2;
import g.b.a.g_2;
import g.b.a.k_2;

import java.util.concurrent.ScheduledExecutorService;

public class RequestRunner {
    public final ResultFactory factory;
    public final RequestDispatcher dispatcher;
    public final TimeSource clock;
    public g_2 batch =
            new g_2();
    public ConnectionSession currentSession;
    public ScheduledExecutorService executor;

    public RequestRunner(RequestDispatcher dispatcher,
                         ScheduledExecutorService executor,
                         ResultFactory factory, TimeSource clock) {
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.factory = factory;
        this.clock = clock;
    }

    public k_2<ConnectionStartEvent> runRequest(
            ConnectionSession session,
            String tag,
            d_2 request,
            Bundle metadata,
            k_2 resultSource) {
        // The task result is cast to Exception, so any other type throws ClassCastException.
        return session.start(tag,
                dispatcher.params, request,
                metadata, (Exception) resultSource.l());
    }

    public k_2<ConnectionStartEvent> handleResult(
            Bundle bundle, String tag,
            k_2<VpnConfig3> resultTask,
            VpnConfig3 configuration) {
        // c() runs on the old batch before it is replaced. serviceRequestModel is then taken from
        // the new batch, so each call gets its own.
        batch.c();
        batch = new g_2();
        k_2 state;
        Bundle source;
        if (configuration != null) {
            // With a configuration, its extras go out as metadata and the task's exception is
            // passed on as is.
            source = configuration.extras;
            state =
                    k_2.j(resultTask.k());
        } else {
            // Without one, the same fresh Bundle goes to the tracking handler and to
            // session.start, so whatever the handler stores reaches the session.
            source = new Bundle();
            Exception e = resultTask.k();
            state = k_2
                    .b(() -> factory.create(bundle, e), k_2.j, null)
                    .e(new TrackingExceptionHandler(source),
                            k_2.j, null);
        }
        d_2 serviceRequestModel  = batch.g();
        // currentSession is read once here. A later change to the field does not affect this
        // request.
        ConnectionSession session = currentSession;
        t.A1(session, null);
        return state.g((resultSource) ->
                runRequest(
                session, tag,
                serviceRequestModel , source, resultSource), k_2.j, null);
    }

}
