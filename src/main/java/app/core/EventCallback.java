/*
 * Receives a named event together with its properties in a Bundle.
 */
package app.core;

import android.os.Bundle;

public interface EventCallback {

  void onEvent(String event, Bundle properties);

}
