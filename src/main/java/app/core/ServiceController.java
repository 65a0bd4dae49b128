/*
 * Declares methods only. Implementations get a Context through attach, and a Service, a parameter
 * Bundle and callbacks through start.
 */
package app.core;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;

/**
 * Handles VpnService start/stop procedure
 */
public interface ServiceController {

    void attach(Context context);

    void start(Service service,
               Bundle params,
               CallbackHolder callbacks);

    void stop();

    int getId();
}
