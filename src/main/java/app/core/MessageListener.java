/*
 * Single-method callback that receives string messages one at a time.
 */
package app.core;

public interface MessageListener {
    void onMessage(String message);
}
