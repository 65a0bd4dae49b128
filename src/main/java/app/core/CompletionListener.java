/*
 * Callback interface with one no-argument method that signals some work has finished.
 */
package app.core;

public interface CompletionListener {
  void onComplete();
}
