package unified.vpn.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.core.InitProviderBase;
import app.core.ServiceState;

/**
 * Keeps the last VPN start params for every process of the app: call "store_start_params" keeps
 * the ServiceState under "start_params", "load_start_params" answers it under "response".
 */
public class CredentialsContentProvider extends InitProviderBase {

    /**
     * Static and volatile, so a source set once is seen by provider calls on any thread.
     */
    public static volatile SwitchableCredentialsSource credentialsSource;

    /**
     * Held only in memory, so it lasts as long as this provider's process. Volatile because call()
     * runs on binder threads.
     */
    public volatile ServiceState startParams;

    /**
     * The provider's authority is the package name plus ".credentials".
     */
    public static Uri contentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".credentials");
    }

    public static void setCredentialsSource(SwitchableCredentialsSource source) {
        credentialsSource = source;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Other methods answer null. A load before any store answers a Bundle without "response".
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("store_start_params".equals(method)) {
            if (extras != null) {
                // Without this class loader the Bundle cannot unmarshal a ServiceState sent from
                // another process.
                extras.setClassLoader(ServiceState.class.getClassLoader());
                // A Bundle without "start_params" stores null, clearing the earlier params.
                startParams = extras.getParcelable("start_params");
            }
            return new Bundle();
        }
        if ("load_start_params".equals(method)) {
            Bundle response = new Bundle();
            response.putParcelable("response", startParams);
            return response;
        }
        return null;
    }
}
