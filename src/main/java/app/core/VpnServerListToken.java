package app.core;

import g.f.d.g0.a;

import java.util.List;

/**
 * Fixes the generic type to List<VpnServer>; the constructor argument is ignored.
 */
public class VpnServerListToken extends a<List<VpnServer>> {

    public VpnServerListToken(CredentialsCallback credentialsCallback) {
    }
}
