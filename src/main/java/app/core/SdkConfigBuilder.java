package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

import unified.vpn.sdk.PartnerCelpher;

/**
 * Collects what a reporting session for one server needs and builds it as an HttpReporter whose
 * requests go to the URLs the connection factory's rotator gives.
 */
public class SdkConfigBuilder {

    public Endpoint server;
    public AuthProvider authToken;
    public TokenProvider tokenProvider;
    public String deviceInfo;
    public String sdkVersion;
    public UrlRotator connectionFactory;
    public DeviceInfoProvider deviceInfoProvider;
    public Context context;
    public PartnerCelpher cipher;

    /**
     * The app is named by its package; its version is the installed versionName ("" when the
     * package manager does not know it). Each build gets a new random session id.
     */
    public Marker build() {
        DefaultServiceClient.Builder client = new DefaultServiceClient.Builder();
        // The session gets only the context; its other three arguments are null.
        client.session = new ApiSession(context, null, null, null);
        client.urls = connectionFactory;
        String appVersion = "";
        try {
            // Flags 0 ask for the basic package data only, which is enough for versionName.
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none; appVersion then stays "".
            if (versionName != null) {
                appVersion = versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // unknown package: the version stays ""
        }
        // A new random UUID on each build means each reporter starts its own session.
        return new HttpReporter(tokenProvider, context.getPackageName(), appVersion, sdkVersion,
                new SessionInfo(UUID.randomUUID().toString()), new DefaultServiceClient(client),
                new DefaultRequestTracker());
    }
}
