/*
 * A VpnException subtype with no members of its own.
 */
package app.core;

public class TransportError extends VpnException {
}
