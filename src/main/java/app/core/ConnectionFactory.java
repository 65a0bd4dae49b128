package app.core;

import android.content.Context;

public interface ConnectionFactory {

    /**
     * Builds one VpnConnection from the given context and connection params.
     */
    UrlRotator create(Context context, Endpoint params);
}
