package app.core;

/**
 * Declares no methods; implementing it adds no behaviour.
 * Empty interface with no members; implementing it adds no methods.
 */
public interface Marker {
}
