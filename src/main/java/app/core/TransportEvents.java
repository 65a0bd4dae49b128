package app.core;

/**
 * Options handed with one connect request (Transport.connect); the transports here pass them on
 * unread.
 */
public class TransportEvents {
}
