/*
 * Asynchronous backend operations, each delivering its result through a ResultCallback rather than
 * a return value: tokens, countries, authentication, status and readiness.
 */
package app.core;

public interface BackendClient {
    void getToken(ResultCallback<TokenRequest> callback);

    void getCountries(ResultCallback<AvailableCountries> callback);

    void authenticate(AuthMethod authMethod, ResultCallback<AuthResult> callback);

    void getStatus(ResultCallback<StatusInfo> callback);

    void isReady(ResultCallback<Boolean> callback);

    /**
     * Restore access token.
     */
    void refreshToken(UserInfo userInfo, ResultCallback<TokenRequest> callback);
}
