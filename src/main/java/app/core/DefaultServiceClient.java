package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * ServiceClient over the session's OkHttp client. Paths are resolved against the rotator's URL
 * when a rotator is set, otherwise against the session's base URL; null parameter values are
 * left out. A 2xx answer reaches onSuccess as an ApiResponse; any other answer, or an I/O failure,
 * reaches onFailure.
 */
public class DefaultServiceClient implements ServiceClient {
    public final ApiSession session;
    public final UrlRotator urls;
    public final Gson gson = new Gson();

    public DefaultServiceClient(Builder builder) {
        this.session = Objects.requireNonNull(builder.session);
        this.urls = builder.urls;
    }

    @Override
    public void get(String path, String key, Map<String, String> params,
                    ResponseCallback<ApiResponse> callback) {
        // get takes the path before the key; postForm takes the key before the path.
        send("GET", key, path, params, callback);
    }

    @Override
    public void postForm(String key, String path, Map<String, String> params,
                         ResponseCallback<ApiResponse> callback) {
        post(key, path, params, callback);
    }

    public void post(String key, String path, Map<String, String> params,
                     ResponseCallback<ApiResponse> callback) {
        send("POST", key, path, params, callback);
    }

    /**
     * A path that is a full URL is used as it is; null when there is no base URL or the result is
     * not a valid http(s) URL.
     */
    public static HttpUrl resolve(String baseUrl, String path) {
        // Any text holding "://" counts as absolute, and the base URL is ignored.
        if (path != null && path.contains("://")) {
            return HttpUrl.parse(path);
        }
        if (baseUrl == null || path == null) {
            return null;
        }
        // Drops one trailing slash and ensures one leading slash, so base "B/" with path "p" gives
        // "B/p", not "B//p".
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return HttpUrl.parse(base + (path.startsWith("/") ? path : "/" + path));
    }

    public void send(String method, String key, String path, Map<String, String> params,
                     ResponseCallback<ApiResponse> callback) {
        // Read once and kept final, so the outcome is recorded against the same URL the request
        // used.
        final String baseUrl = urls != null ? urls.getUrl() : session.getBaseUrl();
        HttpUrl url = resolve(baseUrl, path);
        // Fails through the callback without sending, so callers need no null check of their own.
        if (url == null) {
            callback.onFailure(VpnException.wrap(
                    new IllegalStateException("No backend URL for " + path)));
            return;
        }
        Request.Builder request = new Request.Builder();
        if ("GET".equals(method)) {
            HttpUrl.Builder query = url.newBuilder();
            if (params != null) {
                // Null values are skipped; names and values are encoded by OkHttp.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        query.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            url = query.build();
            request.url(url).get();
        } else {
            // Every method other than GET is sent as a POST with a form body.
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            request.url(url).post(form.build());
        }
        // The context shows the URL with its query, since url was rebuilt for GET.
        final RequestContext context = new RequestContext(method, url.toString(), key);
        session.http.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (urls != null && baseUrl != null) {
                    urls.recordFailure(baseUrl);
                }
                callback.onFailure(VpnException.wrap(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                // The body is read and closed before the status is checked, so every answer
                // releases its connection.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    // A failed read is treated as an I/O failure, so the URL is recorded as
                    // failing.
                    onFailure(call, e);
                    return;
                }
                // Any HTTP answer counts as reaching the domain, including a non-2xx one.
                if (urls != null && baseUrl != null) {
                    urls.recordSuccess(baseUrl);
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(context, new ApiResponse(response.code(), body));
                } else {
                    callback.onFailure(readError(context, response.code(), response.message(), body));
                }
            }
        });
    }

    /**
     * The error JSON the server sent; a body that is empty or not JSON keeps only the status and
     * the HTTP reason.
     */
    public VpnException readError(RequestContext context, int status, String reason, String body) {
        ErrorResponse error = null;
        try {
            // Gson returns null for an empty body, so that case also reaches the fallback below.
            error = gson.fromJson(body, ErrorResponse.class);
        } catch (JsonParseException e) {
            // not JSON: the reason phrase stands in below
        }
        if (error == null) {
            error = new ErrorResponse();
        }
        // The JSON error field may stay null; only the message falls back to the reason.
        if (error.message == null) {
            error.message = reason;
        }
        return VpnException.fromResponse(context, status, error);
    }

    /**
     * session is required; urls is optional.
     */
    public static class Builder {
        /**
         * Checked when DefaultServiceClient is built, which throws NullPointerException if it is
         * null.
         */
        public ApiSession session;
        public UrlRotator urls;
    }
}
