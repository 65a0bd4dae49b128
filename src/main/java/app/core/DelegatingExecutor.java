/*
 * Passes each command to the wrapped executor; the field is public and non-final, so it can be
 * replaced later.
 */
package app.core;

import java.util.concurrent.Executor;

public class DelegatingExecutor implements Executor {

    public Executor executor;

    public DelegatingExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        this.executor.execute(command);
    }
}
