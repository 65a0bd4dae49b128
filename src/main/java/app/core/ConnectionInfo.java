/*
 * Value object with final fields that describes a transport session, crosses process boundaries as
 * a parcel and reports itself as JSON. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, with ClientInfo flattened into three strings and a long; changing one
 * side without the other shifts every later field. update and withClientInfo build new instances
 * instead of changing this one.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a transport knows about its session: inbound and outbound routes, session and client ids,
 * token and the connection attempt. Travels in parcels and reports as JSON.
 */
public class ConnectionInfo implements Parcelable {

    public static final Parcelable.Creator<ConnectionInfo> CREATOR =
            new Parcelable.Creator<ConnectionInfo>() {
                @Override
                public ConnectionInfo createFromParcel(Parcel in) {
                    return new ConnectionInfo(in);
                }

                @Override
                public ConnectionInfo[] newArray(int size) {
                    return new ConnectionInfo[size];
                }
            };

    public final List<RouteEntry> inbound;
    public final List<RouteEntry> outbound;
    public final String sessionId;
    public final String clientId;
    public final String token;
    public final ClientInfo clientInfo;

    public ConnectionInfo(List<RouteEntry> inbound,
                          List<RouteEntry> outbound,
                          String sessionId,
                          String clientId,
                          String token,
                          ClientInfo clientInfo) {
        this.inbound = inbound;
        this.outbound = outbound;
        this.sessionId = sessionId;
        this.clientId = clientId;
        this.token = token;
        this.clientInfo = clientInfo;
    }

    @SuppressWarnings("unchecked")
    public ConnectionInfo(Parcel in) {
        inbound = new ArrayList<>();
        // Lists read from a parcel are new ArrayLists, so an empty() info that crossed a parcel
        // holds modifiable lists.
        in.readList(inbound, ConnectionInfo.class.getClassLoader());
        outbound = new ArrayList<>();
        in.readList(outbound, ConnectionInfo.class.getClassLoader());
        sessionId = in.readString();
        clientId = in.readString();
        token = in.readString();
        // Java evaluates arguments left to right, so caid, session id, time and client id are read
        // in the order they were written.
        clientInfo = new ClientInfo(in.readString(), in.readString(), in.readLong(), in.readString());
    }

    /**
     * No routes, empty ids and token, and ClientInfo.UNKNOWN.
     */
    public static ConnectionInfo empty() {
        // The lists are immutable, so adding routes to this instance's lists throws.
        return new ConnectionInfo(Collections.emptyList(), Collections.emptyList(), "", "", "",
                ClientInfo.UNKNOWN);
    }

    /**
     * One object holding the session, then one holding the inbound and outbound routes (each
     * route as its string form).
     */
    public JSONArray toJson() {
        JSONArray result = new JSONArray();
        try {
            JSONObject session = new JSONObject();
            session.put("session_id", sessionId);
            session.put("client_id", clientId);
            // clientInfo must not be null, since its caid is read directly.
            session.put("caid", clientInfo.caid);
            result.put(session);

            JSONObject routes = new JSONObject();
            routes.put("inbound", routesJson(inbound));
            routes.put("outbound", routesJson(outbound));
            result.put(routes);
        } catch (JSONException ignore) {
        }
        return result;
    }

    public static JSONArray routesJson(List<RouteEntry> routes) {
        JSONArray array = new JSONArray();
        for (RouteEntry route : routes) {
            // String.valueOf turns a null route into the text "null" instead of throwing; list
            // order is kept.
            array.put(String.valueOf(route));
        }
        return array;
    }

    /**
     * Takes the other info's routes when it is for the same session and client; otherwise
     * returns this.
     */
    public ConnectionInfo update(ConnectionInfo connectionInfo) {
        // This object's ids must be non-null; a null id in the argument just fails to match. Token
        // and clientInfo always come from this object.
        if (sessionId.equals(connectionInfo.sessionId) && clientId.equals(connectionInfo.clientId)) {
            return new ConnectionInfo(connectionInfo.inbound, connectionInfo.outbound, sessionId,
                    clientId, token, clientInfo);
        }
        return this;
    }

    public ConnectionInfo withClientInfo(ClientInfo clientInfo) {
        return new ConnectionInfo(inbound, outbound, sessionId, clientId, token, clientInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(inbound);
        dest.writeList(outbound);
        dest.writeString(sessionId);
        dest.writeString(clientId);
        dest.writeString(token);
        // ClientInfo is not Parcelable here, so its four fields are written inline in the order
        // the Parcel constructor reads them.
        dest.writeString(clientInfo.caid);
        dest.writeString(clientInfo.sessionId);
        dest.writeLong(clientInfo.sessionTime);
        dest.writeString(clientInfo.clientId);
    }
}
