package app.core;

/**
 * A reporting session for one server, built by SdkConfigBuilder: who sends (token provider,
 * app, versions, session), the HTTP client reports are posted with, and the request tracker.
 */
public class HttpReporter implements Marker {
    public final Object tokenProvider;
    public final String appName;
    public final String appVersion;
    public final String sdkVersion;
    public final Object sessionInfo;
    public final DefaultServiceClient http;
    public final DefaultRequestTracker tracker;

    public HttpReporter(Object tokenProvider, String appName, String appVersion, String sdkVersion,
                        Object sessionInfo, DefaultServiceClient http, DefaultRequestTracker tracker) {
        this.tokenProvider = tokenProvider;
        this.appName = appName;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.sessionInfo = sessionInfo;
        this.http = http;
        this.tracker = tracker;
    }
}
