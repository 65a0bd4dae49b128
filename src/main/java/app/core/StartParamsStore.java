/*
 * createStartParams copies the caller's extras and settles a parent_caid for them. The actions
 * m_ui, m_tray, m_system and m_other take info.caid. Any other action inherits the parent_caid of
 * the last stored start params, and falls back to info.caid when there is none. Loading and
 * storing both use ContentResolver.call on the CredentialsContentProvider URI, with the methods
 * load_start_params and store_start_params.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import unified.vpn.sdk.CredentialsContentProvider;

/**
 * Builds VPN start parameters and keeps them in the credentials content provider.
 */
public class StartParamsStore {

    public final Context context;

    public StartParamsStore(Context context) {
        this.context = context;
    }

    public ServiceState createStartParams(String origin,
                                          String action,
                                          ConnectionRequest request,
                                          Bundle params,
                                          ClientInfo info) {
        // Copying leaves the caller's Bundle unchanged when parent_caid is added.
        Bundle actualExtras = new Bundle(params);
        boolean shouldReplaceParentCaidForNew = "m_ui".equals(action) || "m_tray".equals(action) ||
                "m_system".equals(action) || "m_other".equals(action);
        if (shouldReplaceParentCaidForNew) {
            actualExtras.putString("parent_caid", info.caid);
        } else {
            // For example, action m_ui always uses info.caid. Any other action reuses a stored
            // parent_caid when one exists.
            ServiceState prevStartParams = loadStartParams();
            if (prevStartParams != null && prevStartParams.extras.containsKey("parent_caid")) {
                actualExtras.putString("parent_caid", prevStartParams.extras.getString("parent_caid"));
            }
        }
        // If params already held a parent_caid and no stored value replaced it, that value is
        // kept.
        if (!actualExtras.containsKey("parent_caid")) {
            // No previous start params supplied a parent caid
            actualExtras.putString("parent_caid", info.caid);
        }

        ServiceState.Builder builder = new ServiceState.Builder();
        builder.requestId = origin;
        builder.group = action;
        builder.request = request;
        builder.extras = actualExtras;
        return builder.build();
    }

    public ServiceState loadStartParams() {
        Bundle bundle = new Bundle();
        Uri authority = CredentialsContentProvider.contentUri(context);
        Bundle response = context.getContentResolver().call(authority, "load_start_params", null, bundle);
        // A null reply yields null. A reply without the response key also yields null from
        // getParcelable.
        if (response == null) {
            return null;
        } else {
            // The class loader must be set before getParcelable so the Bundle can unmarshal
            // ServiceState.
            response.setClassLoader(StartParamsStore.class.getClassLoader());
            return response.getParcelable("response");
        }
    }

    public void storeStartParams(ServiceState startParams) {
        // A null argument stores nothing, so the previously stored params stay in place.
        if (startParams != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("start_params", startParams);
            Uri authority = CredentialsContentProvider.contentUri(context);
            context.getContentResolver().call(authority, "store_start_params", null, bundle);
        }
    }
}
