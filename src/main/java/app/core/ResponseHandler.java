/*
 * Consumes config output, an HTTP request and a token together, possibly throwing I/O or JSON
 * errors.
 */
package app.core;

import java.io.IOException;

import org.json.JSONException;

public interface ResponseHandler {
    void handle(ConfigOutput cfgResponse, HttpRequest healthResponse, TokenRequest accessToken) throws IOException, JSONException;
}
