/*
 * Restarts the current ConnectionSession with a fresh cancellation token and a prior error.
 * handleResult cancels the previous batch's token and replaces the source, so each call
 * invalidates tokens handed to earlier requests. It then builds a task that yields the error to
 * pass on and chains runRequest to it. currentSession must be set before handleResult is called.
 */
package app.core;

import android.os.Bundle;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Task;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

public class RequestRunner {
    public final ResultFactory factory;
    public final RequestDispatcher dispatcher;
    public final Clock clock;
    public CancellationTokenSource batch =
            new CancellationTokenSource();
    public ConnectionSession currentSession;
    public ScheduledExecutorService executor;

    public RequestRunner(RequestDispatcher dispatcher,
                         ScheduledExecutorService executor,
                         ResultFactory factory, Clock clock) {
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.factory = factory;
        this.clock = clock;
    }

    /**
     * The antecedent task's result is cast to Exception, so it must yield an Exception or null or
     * a ClassCastException follows.
     */
    public Task<ConnectionStartEvent> runRequest(
            ConnectionSession session,
            String tag,
            CancellationToken request,
            Bundle metadata,
            Task resultSource) {
        return session.start(tag,
                dispatcher.params, request,
                metadata, (Exception) resultSource.getResult());
    }

    public Task<ConnectionStartEvent> handleResult(
            Bundle bundle, String tag,
            Task<ActiveSession> resultTask,
            ActiveSession configuration) {
        batch.cancel();
        batch = new CancellationTokenSource();
        Task state;
        Bundle source;
        // With a configuration, its extras are used and the result task's error passes straight
        // on. Without one, an empty Bundle is used, and factory.create builds the value from the
        // given bundle and the error, handled through TrackingExceptionHandler with that same
        // empty Bundle.
        if (configuration != null) {
            source = configuration.extras;
            state =
                    Task.forResult(resultTask.getError());
        } else {
            source = new Bundle();
            Exception e = resultTask.getError();
            state = Task
                    .call(() -> factory.create(bundle, e))
                    .continueWith(new TrackingExceptionHandler(source));
        }
        // The token and session are captured now. A later handleResult that cancels this batch, or
        // a change of currentSession, does not alter which session this chain starts.
        CancellationToken serviceRequestModel  = batch.getToken();
        ConnectionSession session = currentSession;
        // Throws NullPointerException at once when no session has been set, before any task is
        // chained.
        Objects.requireNonNull(session);
        return state.continueWithTask((resultSource) ->
                runRequest(
                session, tag,
                serviceRequestModel , source, resultSource));
    }

}
