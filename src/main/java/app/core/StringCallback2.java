package app.core;

/**
 * Has a single method that receives a plain message string.
 */
public interface StringCallback2 {
    void onMessage(String message);
}
