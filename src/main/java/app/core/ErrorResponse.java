package app.core;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON body of a backend error answer, read by Gson.
 */
public class ErrorResponse {
    @SerializedName("error")
    public String error;
    @SerializedName("message")
    public String message;
}
