package app.core;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the remote config of one endpoint from the backend the DomainSource names
 * (GET remote-config?endpoint=id).
 */
public class RemoteConfigLoader {
    public static final Logger LOG = new Logger("RemoteConfigLoader");
    /**
     * A single client is shared by every loader, so its connection pool and threads are reused.
     */
    public static final OkHttpClient HTTP = new OkHttpClient();

    public final Gson gson;
    public final DomainSource domains;
    public final String endpointId;

    public RemoteConfigLoader(Gson gson, DomainSource domains, String endpointId) {
        this.gson = gson;
        this.domains = domains;
        this.endpointId = endpointId;
    }

    /**
     * Blocks until the answer arrives. Null without a backend URL, on an I/O failure or on a non-2xx
     * answer.
     */
    public RemoteConfigEntry load() {
        // When domains is null, its url is passed as null; a null result then skips the request.
        HttpUrl url = DefaultServiceClient.resolve(domains == null ? null : domains.url, "/remote-config");
        if (url == null) {
            return null;
        }
        // addQueryParameter encodes the id, so an id containing & or spaces stays one parameter.
        url = url.newBuilder().addQueryParameter("endpoint", endpointId).build();
        // try-with-resources closes the response, and so releases its connection, on every path.
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LOG.debug(null, "Remote config for %s: HTTP %d", endpointId, response.code());
                return null;
            }
            // body.string() reads the whole body into memory; its IOException is caught below.
            return new RemoteConfigEntry(endpointId, body.string());
        } catch (IOException e) {
            LOG.error(e, "Remote config for %s failed", endpointId);
            return null;
        }
    }
}
