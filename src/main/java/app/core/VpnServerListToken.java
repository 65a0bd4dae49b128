/*
 * A Gson TypeToken that captures the generic type List<VpnServer>, so a JSON array can be
 * deserialized into server objects.
 */
package app.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VpnServerListToken extends TypeToken<List<VpnServer>> {

    public VpnServerListToken(CredentialsCallback credentialsCallback) {
    }
}
