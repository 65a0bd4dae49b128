package app.core;

import app.tasks.TaskHandler;

public final class FlushTask implements Runnable {
    public final TaskHandler callback;
    
    public FlushTask(TaskHandler callback) {
        this.callback = callback;
    }

    /**
     * Completes the handler with a null result; nothing else happens when run.
     */
    public void run() {
        callback.setResult(null);
    }
}
