package app.core;

/**
 * The encoded part of a token response (Gson POJO): data is Base64 text of one JSON object.
 */
public class ConfigPayload {

    /**
     * Gson leaves this null when the JSON has no data field.
     */
    public String data;
}
