/*
 * Turns stored perf and start_vpn analytics events into HTTP posts, each through a new session
 * built for that event. filterAndReport walks the events in order, picks a builder by event name,
 * waits for its task, and records the ids whose task yields true. Each builder parses the event's
 * internal_extra_data property with Gson and builds a session from the embedded server config
 * through createSession. It then fills a string map that starts with the session's access token
 * and app fields, and posts it under the session's connection id. Its task completes when the
 * listener completes the source.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import bolts.Task;
import bolts.TaskCompletionSource;
import com.google.gson.Gson;

import j.g.SdkUtils;

import java.util.HashMap;
import java.util.List;

import unified.vpn.sdk.PartnerCelpher;

public class InternalReportHandler extends VpnSession {
    public static final Logger LOG = new Logger("InternalReporting");
    public final Context context;
    public final SettingsStore config;
    public final UrlRotatorFactory rotatorFactory;

    public InternalReportHandler(Context context, SettingsStore config, 
            UrlRotatorFactory rotatorFactory) {
        this.context = context;
        this.config = config;
        this.rotatorFactory = rotatorFactory;
    }

    @Override
    public boolean filterAndReport(List<String> reported, List<JsonEvent> stats) {
        for (JsonEvent event : stats) {
            try {
                // Starts as false, so events with any other name are never added to reported.
                Task<Boolean> future = Task.forResult(false);
                if ("perf".equals(event.event)) {
                    future = buildPerfReport(event);
                } else if ("start_vpn".equals(event.event)) {
                    future = buildStartVpnReport(event);
                }
                // Blocks until the builder's task finishes, so events are posted one after
                // another, never in parallel.
                future.waitForCompletion();
                // Builders produce true either from Task.forResult(true) or from an autoboxed
                // lambda result, and both are the Boolean.TRUE instance, so the identity check
                // matches them.
                if (future.getResult() == Boolean.TRUE) {
                    reported.add(event.id);
                }
            } catch (Throwable t) {
                LOG.e(t, "");
            }
        }
        // Returns true however many events were sent or failed.
        return true;
    }

    /**
     * Both the auth and token providers are keyed by the endpoint's clientId. Callers cast the
     * returned Marker to HttpReporter to reach its http client, token provider and session info.
     */
    public final Marker createSession(Endpoint server) {
        SdkConfigBuilder sessionBuilder = new SdkConfigBuilder();
        sessionBuilder.server = server;
        sessionBuilder.authToken = new AuthProvider(config, server.clientId);
        sessionBuilder.tokenProvider = new TokenProvider(config, server.clientId);
        sessionBuilder.deviceInfo = SdkUtils.deviceInfo(context);
        sessionBuilder.sdkVersion = "4.1.0";
        sessionBuilder.connectionFactory = rotatorFactory.create(context, server);
        sessionBuilder.deviceInfoProvider =
                new DeviceInfoProvider(context, new DeviceIdStorage(config));
        sessionBuilder.context = context;
        sessionBuilder.cipher = new PartnerCelpher(context);

        return sessionBuilder.build();
    }

    public final Task<Boolean> buildPerfReport(JsonEvent event) {
        Object extraDataString = event.properties.get("internal_extra_data");
        Gson gson = new Gson();
        // A missing property becomes the text "null", which Gson parses to null, so the else
        // branch is taken.
        PerfReport data = gson.fromJson(String.valueOf(extraDataString), PerfReport.class);

        if (data != null && data.serverConfig != null) {
            HttpReporter sdkSession = (HttpReporter) createSession(data.serverConfig);

            HashMap<String, String> report = new HashMap<>();
            report.put("access_token", ((TokenProvider) sdkSession.tokenProvider).getToken());

            Bundle bundle = data.toBundle();
            report.put("app", sdkSession.appName);
            report.put("app_version", sdkSession.appVersion);
            // Every bundle value is stringified with String.valueOf. A bundle key named
            // access_token, app or app_version would overwrite the entry put above.
            for (String key : bundle.keySet()) {
                report.put(key, String.valueOf(bundle.get(key)));
            }

            String connectionId = ((SessionInfo) sdkSession.sessionInfo).getId();
            TaskCompletionSource task = new TaskCompletionSource<>();
            sdkSession.http.post(connectionId, "/user/perf", report, new RecordListener(
                    sdkSession, connectionId, task));
            // The continuation returns true whether the task ends with a result, an error or a
            // cancellation, so the event counts as reported once the listener completes the
            // source.
            return task.getTask().continueWith(
                    unused -> true);
        } else {
            // An event with no parseable server config also yields true, so it is marked reported
            // and not retried.
            return Task.forResult(true);
        }
    }

    public final Task<Boolean> buildStartVpnReport(JsonEvent event) {
        Object extraDataString = event.properties.get("internal_extra_data");
        Gson gson = new Gson();
        HydraError data = gson.fromJson(String.valueOf(extraDataString), HydraError.class);

        if (data != null && data.serverConfig != null) {
            HttpReporter sdkSession = (HttpReporter) createSession(data.serverConfig);

            HashMap<String, String> report = new HashMap<>();
            report.put("access_token", ((TokenProvider) sdkSession.tokenProvider).getToken());

            report.put("app", sdkSession.appName);
            report.put("app_version", sdkSession.appVersion);
            report.put("sdk_version", sdkSession.sdkVersion);

            report.put("hydra_version", data.hydraVersion);
            report.put("error_string", data.errorString);
            report.put("exception_name", data.exceptionName);
            // Numeric fields go through String.valueOf. String fields are put as they are and may
            // be null values in the map.
            report.put("error_code", String.valueOf(data.errorCode));
            report.put("hydra_code", String.valueOf(data.hydraCode));
            report.put("error_version", String.valueOf(data.errorVersion));
            report.put("error_data", data.errorData);
            report.put("client_ip", data.clientIp);
            report.put("server_ip", data.serverIp);
            report.put("country_code", data.countryCode);
            report.put("network_status", data.networkStatus);
            report.put("network_type", data.networkType);
            report.put("network_name", data.networkName);
            report.put("network_ip_type", data.networkIpType);

            String connectionId = ((SessionInfo) sdkSession.sessionInfo).getId();
            TaskCompletionSource task = new TaskCompletionSource<>();
            // Same flow as the perf report, but it posts to /user/hydraerror and completes through
            // a StorageCallback.
            sdkSession.http.post(connectionId, "/user/hydraerror", report, new StorageCallback(
                    sdkSession, connectionId, task));
            return task.getTask().continueWith(
                    unused -> true);
        } else {
            return Task.forResult(true);
        }
    }
}
