package app.core;

/**
 * A collector a service config names by class spec (ServiceConfig.collectors).
 */
public interface Collector {
}
