package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer to a login: the access token later calls send.
 */
public class AuthResult {
    /**
     * Gson fills this from "access_token"; it stays null when the key is absent.
     */
    @SerializedName("access_token")
    public String accessToken;
}
