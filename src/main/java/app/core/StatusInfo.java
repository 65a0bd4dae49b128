package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's status from the backend: the plan (bundle) the account is on.
 */
public class StatusInfo {
    /**
     * Null when the response has no "bundle" field.
     */
    @SerializedName("bundle")
    public PlanInfo bundle;
}
