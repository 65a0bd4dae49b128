/*
 * Extends ConnectionInfo with a list of connection log lines that survives both JSON and Parcel
 * forms. toJson appends the log as one extra object after the base entries, the Parcel constructor
 * reads fields in the order writeToParcel writes them, and update and withClientInfo build new
 * reports that keep the log.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionLogReport extends ConnectionInfo {

    /**
     * Parcelable needs this static CREATOR; it rebuilds reports through the Parcel constructor.
     */
    public static final Parcelable.Creator<ConnectionLogReport> CREATOR =
            new Parcelable.Creator<ConnectionLogReport>() {
                @Override
                public ConnectionLogReport createFromParcel(Parcel in) {
                    return new ConnectionLogReport(in);
                }

                @Override
                public ConnectionLogReport[] newArray(int size) {
                    return new ConnectionLogReport[size];
                }
            };

    public final List<String> connectionLog;

    public ConnectionLogReport(List<RouteEntry> inbound,
                               List<RouteEntry> outbound,
                               String sessionId,
                               String clientId,
                               String token,
                               List<String> connectionLog) {
        // With no client info given, ClientInfo.UNKNOWN is used.
        super(inbound, outbound, sessionId, clientId, token, ClientInfo.UNKNOWN);
        this.connectionLog = connectionLog;
    }

    public ConnectionLogReport(List<RouteEntry> inbound,
                               List<RouteEntry> outbound,
                               String sessionId,
                               String clientId,
                               String token,
                               ClientInfo clientInfo,
                               List<String> connectionLog) {
        super(inbound, outbound, sessionId, clientId, token, clientInfo);
        this.connectionLog = connectionLog;
    }

    @Override
    public JSONArray toJson() {
        // The log object is appended after the base class's entries, e.g. base entries [a, b]
        // become [a, b, {connection_log: [...]}].
        JSONArray result = super.toJson();

        // A JSONException while building the log object is swallowed, and the array comes back
        // with only the base entries.
        try {
            JSONObject connectionLogObj = new JSONObject();

            JSONArray connectionLogArr = new JSONArray();
            // connectionLog must be non-null here; an empty list gives an empty connection_log
            // array.
            for (String logLine : this.connectionLog) {
                connectionLogArr.put(logLine);
            }

            connectionLogObj.put("connection_log", connectionLogArr);

            result.put(connectionLogObj);
        } catch (JSONException ignore) {
        }

        return result;
    }

    @Override
    public ConnectionInfo update(ConnectionInfo connectionInfo) {
        // A match needs both sessionId and clientId equal, and this report's two ids must be
        // non-null for equals to run. On a match the new report copies this report's own fields,
        // not the argument's; otherwise this same instance is returned.
        if (this.sessionId.equals(connectionInfo.sessionId)
                && this.clientId.equals(connectionInfo.clientId)) {
            return new ConnectionLogReport(
                    this.inbound,
                    this.outbound,
                    this.sessionId,
                    this.clientId,
                    this.token,
                    this.clientInfo,
                    this.connectionLog
            );
        }

        return this;
    }

    @Override
    public ConnectionInfo withClientInfo(ClientInfo clientInfo) {
        return new ConnectionLogReport(
                this.inbound,
                this.outbound,
                this.sessionId,
                this.clientId,
                this.token,
                clientInfo,
                this.connectionLog
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, so the Parcel constructor reads it only after super(in)
        // has read them.
        dest.writeStringList(connectionLog);
    }

    public ConnectionLogReport(Parcel in) {
        super(in);
        connectionLog = in.createStringArrayList();
    }
}
