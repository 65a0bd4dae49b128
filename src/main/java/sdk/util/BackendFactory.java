package sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import app.core.ApiResponse;
import app.core.AuthMethod;
import app.core.AuthResult;
import app.core.AvailableCountries;
import app.core.ClientInfo;
import app.core.BackendClient;
import app.core.RequestContext;
import app.core.ResponseCallback;
import app.core.ResultCallback;
import app.core.ResultFilter;
import app.core.ServiceClient;
import app.core.StatusInfo;
import app.core.TokenRequest;
import app.core.UserInfo;
import app.core.VpnError;
import app.core.VpnException;
import app.core.VpnServiceManager;

/**
 * Builds the backend client the library talks to: a BackendClient whose calls are HTTP
 * requests through a VpnServiceManager, answers read with Gson.
 */
public final class BackendFactory {

    private BackendFactory() {
    }

    /**
     * The backend's address comes from the HTTP settings the filter loads (see HttpFactory and
     * DomainSource). Callbacks run on executor.
     */
    public static BackendClient createBackend(Context context, ClientInfo client,
                                                   String sdkVersion,
                                                   Map<String, String> deviceInfo,
                                                   ResultFilter filter, Executor executor) {
        // Each call builds a new VpnServiceManager, so two backends never share one.
        return new Backend(new VpnServiceManager(context, filter, null), client, sdkVersion,
                deviceInfo, executor);
    }

    /**
     * Device and app facts sent with a login; values that cannot be read are left out.
     */
    public static Map<String, String> readDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("device_type", "android");
        info.put("device_model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("app_package", context.getPackageName());
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            info.put("app_version", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: app_version stays out
        }
        return info;
    }

    /**
     * Every request carries client_id, sdk_version and, once known, access_token.
     * authenticate POSTs user/login and keeps the token it returns; getToken, getCountries and
     * getStatus GET user/credentials, user/countries and user/status. isReady tells whether a
     * token is known; refreshToken takes the user's token and loads the credentials again.
     */
    public static class Backend implements BackendClient {
        public final ServiceClient client;
        public final ClientInfo clientInfo;
        public final String sdkVersion;
        public final Map<String, String> deviceInfo;
        public final Executor executor;
        public final Gson gson = new Gson();
        /**
         * Volatile because a login reply writes it on the thread the reply arrives on, while
         * params() and isReady read it on other threads.
         */
        public volatile String accessToken;

        public Backend(ServiceClient client, ClientInfo clientInfo, String sdkVersion,
                       Map<String, String> deviceInfo, Executor executor) {
            this.client = client;
            this.clientInfo = clientInfo;
            this.sdkVersion = sdkVersion;
            this.deviceInfo = deviceInfo;
            this.executor = executor;
        }

        @Override
        public void getToken(ResultCallback<TokenRequest> callback) {
            client.get("/user/credentials", "credentials", params(),
                    new Reply<>(TokenRequest.class, callback));
        }

        @Override
        public void getCountries(ResultCallback<AvailableCountries> callback) {
            client.get("/user/countries", "countries", params(),
                    new Reply<>(AvailableCountries.class, callback));
        }

        @Override
        public void authenticate(AuthMethod authMethod, ResultCallback<AuthResult> callback) {
            // A fresh map, so the device entries and login fields never reach other requests. The
            // access_token in it is still the previous one, or null before the first login.
            Map<String, String> params = params();
            if (deviceInfo != null) {
                params.putAll(deviceInfo);
            }
            // Put after the device entries, so auth_method and token win over a device entry with
            // the same key.
            params.put("auth_method", authMethod.type);
            params.put("token", authMethod.accessToken);
            client.postForm("login", "/user/login", params,
                    new Reply<>(AuthResult.class, callback));
        }

        @Override
        public void getStatus(ResultCallback<StatusInfo> callback) {
            client.get("/user/status", "status", params(),
                    new Reply<>(StatusInfo.class, callback));
        }

        @Override
        public void isReady(ResultCallback<Boolean> callback) {
            // Answered through the executor like every reply, so it reaches the callback the same
            // way network replies do.
            executor.execute(() -> callback.onSuccess(accessToken != null));
        }

        @Override
        public void refreshToken(UserInfo userInfo, ResultCallback<TokenRequest> callback) {
            // Set before the request, so the credentials call already carries the user's token.
            accessToken = userInfo.accessToken;
            getToken(callback);
        }

        public Map<String, String> params() {
            // A new map on every call. client_id is null without a ClientInfo, and access_token is
            // null before a login.
            Map<String, String> params = new HashMap<>();
            params.put("client_id", clientInfo == null ? null : clientInfo.clientId);
            params.put("sdk_version", sdkVersion);
            params.put("access_token", accessToken);
            return params;
        }

        /**
         * Reads the answer as type and hands it to the callback on the executor; an answer that
         * is not JSON of that type, and every failure, reaches onError.
         */
        public class Reply<T> implements ResponseCallback<ApiResponse> {
            public final Class<T> type;
            public final ResultCallback<T> callback;

            public Reply(Class<T> type, ResultCallback<T> callback) {
                this.type = type;
                this.callback = callback;
            }

            @Override
            public void onSuccess(RequestContext requestContext, ApiResponse response) {
                T value = null;
                try {
                    value = gson.fromJson(response.content, type);
                } catch (JsonParseException e) {
                    // handled as a parse error below
                }
                // Gson gives null for an empty body, so a null value and a parse exception both
                // end as a parse error.
                if (value == null) {
                    // onFailure hands the error to the executor. The return keeps the success
                    // callback from also firing.
                    onFailure(VpnException.parseError(requestContext, response.content));
                    return;
                }
                // The token is stored before the callback is queued, so isReady answers true once
                // the login callback has run. An AuthResult without a token clears it.
                if (value instanceof AuthResult) {
                    accessToken = ((AuthResult) value).accessToken;
                }
                // An effectively final copy for the lambda.
                final T result = value;
                executor.execute(() -> callback.onSuccess(result));
            }

            @Override
            public void onFailure(VpnException e) {
                executor.execute(() -> callback.onError(VpnError.cast(e)));
            }
        }
    }
}
