/*
 * An empty marker interface that declares no methods or constants.
 */
package app.core;

@SuppressWarnings("unused")
public interface ServiceMarker {}
