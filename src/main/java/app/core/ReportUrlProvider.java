/*
 * Chooses a report URL among candidate API hosts by asking a UrlHealthTracker when each host last
 * failed. It also keeps the latest VpnEvent seen on the event bus.
 */
package app.core;

import android.net.Uri;

import com.google.gson.Gson;

import java.util.List;

public class ReportUrlProvider {
    public static final Logger log = new Logger("TelemetryUrlProvider");
    public final UrlHealthTracker hostRanker;
    public final CredentialsCallback configProvider;
    public final Gson gson;
    /**
     * Volatile, so a status written by onEvent is visible to reads on other threads. It stays
     * UNKNOWN until the first EventStatusParcel arrives.
     */
    public volatile VpnEvent status = VpnEvent.UNKNOWN;

    public ReportUrlProvider(Gson json, CredentialsCallback settings, UrlHealthTracker hostRanker, EventBus eventBus) {
        this.gson = json;
        this.hostRanker = hostRanker;
        this.configProvider = settings;
        // Subscribes at construction, so status follows every EventStatusParcel the event bus
        // delivers.
        eventBus.addListener(this::onEvent);
    }

    public void onEvent(Object event) {
        if(event instanceof EventStatusParcel) {
            status = ((EventStatusParcel)event).status;
        }
    }


    // Returns the report URL of the host whose last failure lies furthest back.
    public String pickReportUrl(RemoteConfig.ReportConfig responseJson,
                                List<String> apiHostnames) {
        // leastFail starts at the current time, so a host wins only if its fail time is strictly
        // earlier. An empty list, or hosts that all report now or later, gives null. Ties keep the
        // earlier host. Example: a with fail time 0 and b with 500 picks a.
        long leastFail = System.currentTimeMillis();
        String best = null;
        for (String host : apiHostnames) {
            String id = (responseJson.path != null) ? responseJson.path : "";
            Uri uri = new Uri.Builder().scheme("https")
                    .authority(host)
                    .appendEncodedPath("api/report/")
                    .appendEncodedPath(id)
                    .build();
            String report = uri.getAuthority();
            long latestFail = report != null ? hostRanker
                    .getFailTime(report) : 0;
            if (latestFail < leastFail) {
                leastFail = latestFail;
                best = uri.toString();
            }
        }
        return best;
    }


    /**
     * Always returns null.
     */
    public String getSource() {
        return null;
    }
}
