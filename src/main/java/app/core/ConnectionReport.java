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
    public String errorDetails = null;
    public String notes = "";
    public String reason;
    public String serverIp = "";
    public String sessionId = "";
    public String hydraVersion = "";
    public NetworkStatus.NetworkTechnology connectionType = NetworkStatus.NetworkTechnology.UNKNOWN;
    public String networkQuality = "";
    public int errorCode;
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

        // Extras go in first, so every fixed key written below overrides an extra with the same
        // name.
        bundle.putAll(extras);
        bundle.putLong("catime", caTime);
        bundle.putInt("error_code", errorCode);
        bundle.putInt("is_ipv6_only", ipv6Only ? 1 : 0);
        bundle.putInt("sd_in_tunnel", sdInTunnel);

        String notes = this.notes;

        // The default of -1 means no port; 0 and above are sent, including 0.
        if (serverPort >= 0) {
            bundle.putInt("server_port", serverPort);
        }

        putIfNotEmpty(bundle, "caid", caId);
        putIfNotEmpty(bundle, "error", error);
        putIfNotEmpty(bundle, "details", details);

        // Notes that parse as a JSON object keep their fields. Any other notes text is replaced by
        // a fresh object. Example: the default empty notes with no tag and no details become "{}",
        // which is still sent.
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
                // A missing or unparsable sd tag counts as absent. With org.json, a null value
                // removes the key instead of writing null.
                sdTagObject = this.sdTagJson != null ? new JSONObject(this.sdTagJson) : null;
            } catch (Throwable ignore) {
                sdTagObject = null;
            }

            notes = json
                    .put("sd_tag", sdTagObject)
                    .put("error_details", errorDetails)
                    .toString();
        } catch (Throwable ignored) {
            // best effort; use notes as-is
        }
        // If building the JSON fails, the notes go out unchanged.
        putIfNotEmpty(bundle, "notes", notes);
        putIfNotEmpty(bundle, "protocol", protocol);
        putIfNotEmpty(bundle, "server_ip", serverIp);

        // reason is required (cannot be null)
        if (reason == null || reason.length() == 0) {
            throw new IllegalArgumentException("Value with key reason must be non empty");
        }

        bundle.putString("reason", reason);
        putIfNotEmpty(bundle, "session_id", sessionId);
        putIfNotEmpty(bundle, "hydra_version", hydraVersion);

        final String connectionTypeString;
        // reported name by the connection type's position in its enum
        switch (connectionType.ordinal()) {
            case 0:
                connectionTypeString = "WiFi";
                break;
            case 1:
                connectionTypeString = "1xRTT";
                break;
            case 2:
                connectionTypeString = "CDMA";
                break;
            case 3:
                connectionTypeString = "EDGE";
                break;
            case 4:
                connectionTypeString = "EVDO_0";
                break;
            case 5:
                connectionTypeString = "EVDO_A";
                break;
            case 6:
                connectionTypeString = "GPRS";
                break;
            case 7:
                connectionTypeString = "GSM";
                break;
            case 8:
                connectionTypeString = "HSDPA";
                break;
            case 9:
                connectionTypeString = "HSPA";
                break;
            case 10:
                connectionTypeString = "HSUPA";
                break;
            case 11:
                connectionTypeString = "UMTS";
                break;
            case 12:
                connectionTypeString = "EHRPD";
                break;
            case 13:
                connectionTypeString = "EVDO_B";
                break;
            case 14:
                connectionTypeString = "HSPAP";
                break;
            case 15:
                connectionTypeString = "IDEN";
                break;
            case 16:
                connectionTypeString = "IWLAN";
                break;
            case 17:
                connectionTypeString = "LTE";
                break;
            case 18:
                connectionTypeString = "TD_SCDMA";
                break;
            case 20:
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
     * Overwrites all three error fields, even with nulls from res.
     */
    public ConnectionReport withResult(EventError res) {
        this.error = res.error;
        this.errorDetails = res.details;
        this.errorCode = res.code;
        return this;
    }

    /**
     * Both null and "" are skipped, so absent text never creates a key.
     */
    public void putIfNotEmpty(final Bundle data, final String key, final String value) {
        if (!TextUtils.isEmpty(value)) {
            data.putString(key, value);
        }
    }

    public ConnectionReport withSessionInfo(final ClientInfo clientInfo) {
        this.caId = clientInfo.sessionId;
        this.caTime = clientInfo.sessionTime;
        return this;
    }

    public ConnectionReport withExtras(final Bundle extras) {
        // Copies the bundle so the caller's extras are not modified. Afterwards sd_tag and
        // sd_in_tunnel come only from this report's own fields.
        final Bundle clean = new Bundle(extras);
        clean.remove("sd_tag");
        clean.remove("sd_in_tunnel");
        this.extras = clean;
        return this;
    }


}
