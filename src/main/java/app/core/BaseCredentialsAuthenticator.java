package app.core;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a token response into the engine's config: the token readers give the base config, the
 * subclass's tasks write into it in order, and a ResultForwarder hands it to the request's callback.
 */
public abstract class BaseCredentialsAuthenticator implements ResponseDelegate {

    public final Logger logger = new Logger("CredentialsAuthenticator");

    public final Context context;
    public final RawResourceReader resourceReader;
    public final RequestSigner requestSigner;
    public final SettingsStore settingsStore;
    public final List<TokenReader> tokenReaders;

    public BaseCredentialsAuthenticator(Context context,
                                        RawResourceReader resourceReader,
                                        RequestSigner requestSigner,
                                        SettingsStore settingsStore,
                                        List<TokenReader> tokenReaders) {
        this.context = context;
        this.resourceReader = resourceReader;
        this.requestSigner = requestSigner;
        this.settingsStore = settingsStore;
        this.tokenReaders = tokenReaders;
    }

    /**
     * The handlers that write the config, in the order they run.
     */
    public abstract List<ResponseHandler> getTasks();

    /**
     * Builds the config for the request from the token. Each reader's text (blank skipped) must be
     * one JSON object and is merged over the previous ones; then every task and last the forwarder
     * run. Any handler failure stops the build and is thrown.
     */
    public ConfigOutput authenticate(HttpRequest request, TokenRequest tokenRequest)
            throws IOException, JSONException {
        ConfigOutput output = new ConfigOutput();
        for (TokenReader reader : tokenReaders) {
            String base = reader.readToken(tokenRequest);
            // A reader that returns null or whitespace adds nothing; text that is not one JSON
            // object makes new JSONObject throw JSONException.
            if (base != null && !base.trim().isEmpty()) {
                // Later readers win on conflicting keys, while nested objects merge key by key.
                output.putObject("", new JSONObject(base));
            }
        }
        List<ResponseHandler> tasks = getTasks();
        // The forwarder is appended last so it sees every task's writes. getTasks must return a
        // modifiable list, or add throws. It should also be a fresh list each call, or a shared
        // one gains another forwarder per call.
        tasks.add(new ResultForwarder(this));
        for (ResponseHandler task : tasks) {
            task.handle(output, request, tokenRequest);
        }
        return output;
    }

    /**
     * Hands the config's JSON text to the callback, if there is one.
     */
    @Override
    public void onResponse(ConfigOutput output, TokenRequest tokenRequest, ResultCallback<String> callback) {
        // Without a callback, the built config is dropped.
        if (callback != null) {
            callback.onSuccess(output.toString());
        }
    }
}
