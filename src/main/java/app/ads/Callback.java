/*
 * Single-method interface that callers implement to be told an operation has finished.
 */
package app.ads;

public interface Callback {
   void onComplete();
}
