package app.core;

import bolts.Task;

/**
 * Loads the HTTP settings of a backend session.
 */
public interface ResultSource {
    /**
     * Asynchronous: the settings arrive through the returned bolts Task.
     */
    Task<ResultData> load();
}
