package app.core;

import android.content.Context;

/**
 * Makes a UrlRotator from a context and one endpoint.
 */
public interface UrlRotatorFactory {

    /**
     * Builds the UrlRotator over the given endpoint's domains.
     */
    UrlRotator create(Context context, Endpoint params);
}
