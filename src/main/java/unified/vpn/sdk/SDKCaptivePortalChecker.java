package unified.vpn.sdk;

import android.os.Bundle;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.ConfigHolder;
import app.core.VpnError;

/**
 * Tells a captive portal apart from other connection failures: on an error it asks checkUrl,
 * which answers 204 on an open network, and anything else means a portal is in the way.
 */
public class SDKCaptivePortalChecker {

    /**
     * Used for both the connect and the read timeout, so one check can take about 10 s.
     */
    public static final int TIMEOUT_MS = 5000;

    /**
     * URL that answers HTTP 204 when no portal intercepts; null turns the check off.
     */
    public final String checkUrl;

    public SDKCaptivePortalChecker(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    /**
     * Returns the error unchanged, or a "Captive portal detected" error caused by it when the
     * check URL answers other than 204. No error means no check; an unreachable URL is no portal.
     */
    public VpnError check(Bundle extras, ConfigHolder config, VpnError error) {
        if (error == null || checkUrl == null) {
            return error;
        }
        HttpURLConnection connection = null;
        try {
            // A blocking network call, so it must run off the main thread.
            connection = (HttpURLConnection) new URL(checkUrl).openConnection();
            // A portal typically answers with a redirect. Not following it makes the 3xx itself
            // count as a portal.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Off, so a cached 204 cannot hide a portal.
            connection.setUseCaches(false);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT) {
                return new VpnError("Captive portal detected", error);
            }
        } catch (IOException e) {
            // On a timeout or an unreachable URL no portal is assumed and the error stays as it
            // was.
            return error;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return error;
    }
}
