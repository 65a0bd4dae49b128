/*
 * Collects the outcome of a connection attempt in public fields, set directly or through the
 * chainable with* methods, and flattens them into a Bundle in toBundle. Empty strings and a
 * negative port are left out. Error details and a parsed SD tag are folded into a JSON notes
 * string. The connection type becomes a fixed name, and an empty reason makes toBundle throw.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class ConnectionReport extends CommandRequest {
    public String protocol = "";
    public int serverPort = -1;
    public long caTime;
    public String caId = "";
    public String error = "";
    /**
     * Not sent as its own key; toBundle places it in the notes JSON under error_details.
     */
    public String errorDetails = null;
    public String notes = "";
    public String reason;
    public String serverIp = "";
    public String sessionId = "";
    public String hydraVersion = "";
    public NetworkStatus.NetworkTechnology connectionType = NetworkStatus.NetworkTechnology.UNKNOWN;
    public String networkQuality = "";
    public int errorCode;
    /**
     * Copied into the bundle before any other key, so a key written later from a field replaces an
     * extras entry with the same name.
     */
    public Bundle extras = new Bundle();
    public String details = "";
    public String sdTagJson = null;

    public boolean ipv6Only = false;
    public int sdInTunnel = 0;

    public ConnectionReport(String tag) {
        super(tag);
    }

    @Override
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();

        bundle.putAll(extras);
        bundle.putLong("catime", caTime);
        bundle.putInt("error_code", errorCode);
        bundle.putInt("is_ipv6_only", ipv6Only ? 1 : 0);
        bundle.putInt("sd_in_tunnel", sdInTunnel);

        String notes = this.notes;

        // The default of -1 marks no port, so server_port is written only for values of 0 or more.
        if (serverPort >= 0) {
            bundle.putInt("server_port", serverPort);
        }

        putIfNotEmpty(bundle, "caid", caId);
        putIfNotEmpty(bundle, "error", error);
        putIfNotEmpty(bundle, "details", details);

        try {
            JSONObject json;
            try {
                json = new JSONObject(notes);
            } catch (Throwable ignore) {
                // notes are not JSON; start from an empty object
                json = new JSONObject();
            }

            JSONObject sdTagObject;
            try {
                // Tag text that is not valid JSON counts as no tag instead of failing the report.
                sdTagObject = this.sdTagJson != null ? new JSONObject(this.sdTagJson) : null;
            } catch (Throwable ignore) {
                sdTagObject = null;
            }

            // Android's JSONObject.put removes the key for a null value, so empty notes with no
            // tag and no details become "{}", which is still stored; if this block throws, notes
            // keeps its original text.
            notes = json
                    .put("sd_tag", sdTagObject)
                    .put("error_details", errorDetails)
                    .toString();
        } catch (Throwable ignored) {
            // best effort; use notes as-is
        }
        putIfNotEmpty(bundle, "notes", notes);
        putIfNotEmpty(bundle, "protocol", protocol);
        putIfNotEmpty(bundle, "server_ip", serverIp);

        // reason is required (cannot be null)
        if (reason == null || reason.length() == 0) {
            // Thrown after the bundle is partly built, so a null or empty reason yields no bundle
            // at all.
            throw new IllegalArgumentException("Value with key reason must be non empty");
        }

        bundle.putString("reason", reason);
        putIfNotEmpty(bundle, "session_id", sessionId);
        putIfNotEmpty(bundle, "hydra_version", hydraVersion);

        final String connectionTypeString;
        // reported name of each connection type
        switch (connectionType) {
            case WiFi:
                connectionTypeString = "WiFi";
                break;
            case xRTT:
                connectionTypeString = "1xRTT";
                break;
            case CDMA:
                connectionTypeString = "CDMA";
                break;
            case EDGE:
                connectionTypeString = "EDGE";
                break;
            case EVDO_0:
                connectionTypeString = "EVDO_0";
                break;
            case EVDO_A:
                connectionTypeString = "EVDO_A";
                break;
            case GPRS:
                connectionTypeString = "GPRS";
                break;
            case GSM:
                connectionTypeString = "GSM";
                break;
            case HSDPA:
                connectionTypeString = "HSDPA";
                break;
            case HSPA:
                connectionTypeString = "HSPA";
                break;
            case HSUPA:
                connectionTypeString = "HSUPA";
                break;
            case UMTS:
                connectionTypeString = "UMTS";
                break;
            case EHRPD:
                connectionTypeString = "EHRPD";
                break;
            case EVDO_B:
                connectionTypeString = "EVDO_B";
                break;
            case HSPAP:
                connectionTypeString = "HSPAP";
                break;
            case IDEN:
                connectionTypeString = "IDEN";
                break;
            case IWLAN:
                connectionTypeString = "IWLAN";
                break;
            case LTE:
                connectionTypeString = "LTE";
                break;
            case TD_SCDMA:
                connectionTypeString = "TD_SCDMA";
                break;
            case NO_CONNECTION:
                connectionTypeString = "no_internet";
                break;
            default:
                connectionTypeString = "unknown";
                break;
        }
        putIfNotEmpty(bundle, "connection_type", connectionTypeString);
        putIfNotEmpty(bundle, "network_quality", networkQuality);
        return bundle;
    }

    /**
     * Copies the error text, details and code from the result and returns this report for
     * chaining.
     */
    public ConnectionReport withResult(EventError res) {
        this.error = res.error;
        this.errorDetails = res.details;
        this.errorCode = res.code;
        return this;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both leave the key out.
     */
    public void putIfNotEmpty(final Bundle data, final String key, final String value) {
        if (!TextUtils.isEmpty(value)) {
            data.putString(key, value);
        }
    }

    /**
     * Maps the client's session id to caId and its session time to caTime; the sessionId field is
     * left unchanged.
     */
    public ConnectionReport withSessionInfo(final ClientInfo clientInfo) {
        this.caId = clientInfo.sessionId;
        this.caTime = clientInfo.sessionTime;
        return this;
    }

    /**
     * Works on a copy so the caller's bundle is not changed, and strips sd_tag and sd_in_tunnel so
     * those values come only from sdTagJson and sdInTunnel.
     */
    public ConnectionReport withExtras(final Bundle extras) {
        final Bundle clean = new Bundle(extras);
        clean.remove("sd_tag");
        clean.remove("sd_in_tunnel");
        this.extras = clean;
        return this;
    }


}
