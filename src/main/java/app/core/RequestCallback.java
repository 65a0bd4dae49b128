package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * The request settings the credentials source loads for a backend session; enabled says whether
 * they apply.
 */
public class RequestCallback {
    /**
     * The JSON key is pinned, so renaming the field keeps the wire name "enabled".
     */
    @SerializedName("enabled")
    public boolean enabled;

    public RequestCallback(boolean enabled) {
        this.enabled = enabled;
    }
}
