/*
 * Service-side contract that holds a ServiceState, requests a VPN either synchronously, which may
 * throw I/O or JSON errors, or through a callback, and relays events and Bundle commands.
 */
package app.core;

import android.os.Bundle;

import java.io.IOException;

import org.json.JSONException;

public interface VpnServiceApi {

    void setState(ServiceState state);

    ServiceState getState();

    VpnResponse requestVpn(String token, ClientInfo clientInfo, Bundle extras) throws IOException, JSONException;

    void startVpn(String token, ClientInfo clientInfo, Bundle extras, ResultCallback<VpnResponse> callback);

    void notifyEvent(String type, Bundle data);

    Bundle handleCommand(Bundle data);
}
