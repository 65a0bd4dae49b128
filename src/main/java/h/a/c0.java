/*
 * Empty interface whose nested class a is a bare implementation.
 */
package h.a;

public interface c0 {
    class a implements c0 {

    }
}
