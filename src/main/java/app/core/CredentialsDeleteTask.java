/*
 * Wraps deleting one file as a Callable, so it can be scheduled as a task. Each call returns null.
 */
package app.core;

import java.io.File;
import java.util.concurrent.Callable;

import unified.vpn.sdk.HydraCredentialsSource;

public final class CredentialsDeleteTask implements Callable {
    public final File file;

    public CredentialsDeleteTask(final File file){
        this.file = file;
    }

    @Override
    public final Object call() {
        HydraCredentialsSource.deleteFile(file);
        return null;
    }
}
