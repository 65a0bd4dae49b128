/*
 * Runnable that, when run, completes the held Bolts TaskCompletionSource with a null result.
 */
package app.core;

import bolts.TaskCompletionSource;

public final class FlushTask implements Runnable {
    public final TaskCompletionSource callback;
    
    public FlushTask(TaskCompletionSource callback) {
        this.callback = callback;
    }

    public void run() {
        callback.setResult(null);
    }
}
