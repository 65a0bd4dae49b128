package app.core;

/**
 * One server of a token response (Gson POJO); address may be null.
 */
public class ServerItem {

    /**
     * Gson fills this field; it stays null when the JSON lacks it.
     */
    public String address;
}
