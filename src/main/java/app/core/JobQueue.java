package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs submitted jobs one after another on a single background thread.
 */
public final class JobQueue {

    public static final JobQueue INSTANCE = new JobQueue();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    private JobQueue() {
    }

    public void submit(Runnable job) {
        executor.execute(job);
    }
}
