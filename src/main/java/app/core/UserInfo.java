package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * A signed-in user as the app keeps it: the access token a token refresh restores.
 */
public class UserInfo {
    /**
     * Read and written as "access_token"; the Java field name never appears in the JSON.
     */
    @SerializedName("access_token")
    public String accessToken;

    public UserInfo(String accessToken) {
        this.accessToken = accessToken;
    }
}
