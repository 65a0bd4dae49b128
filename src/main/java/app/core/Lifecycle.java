package app.core;

/**
 * Records when the last upload happened.
 */
public interface Lifecycle {

    void saveUploadTime(long uploadTime);
}
