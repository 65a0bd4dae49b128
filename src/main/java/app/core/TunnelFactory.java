package app.core;

/**
 * The transport a service config names by class spec (ServiceConfig.transport).
 */
public interface TunnelFactory {
}
