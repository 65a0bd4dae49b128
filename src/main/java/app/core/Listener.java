/*
 * Empty interface that EventSubscriber implements without gaining any methods.
 */
package app.core;

public interface Listener {
}
