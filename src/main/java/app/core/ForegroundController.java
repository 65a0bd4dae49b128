/*
 * Single-method hook for leaving foreground mode, passing one flag.
 */
package app.core;

public interface ForegroundController {
    void stopForeground(boolean b);
}
