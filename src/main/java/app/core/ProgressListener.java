package app.core;

/**
 * Receives traffic updates: bytes sent (tx) and received (rx).
 */
public interface ProgressListener {

    void onProgress(long tx, long rx);
}
