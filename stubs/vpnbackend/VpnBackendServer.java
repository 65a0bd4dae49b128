/*
 * STAND-IN for the VPN backend server (the partner API the library's backend client calls), which
 * is not part of this build and is not rebuilt. It is a plain JDK HTTP server on loopback that
 * answers the request contract of sdk.util.BackendFactory / app.core.DefaultServiceClient /
 * app.core.RemoteConfigLoader from what each request carries and from what the test configured.
 * It holds no accounts, signs nothing and opens no tunnel.
 */
package vpnbackend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.DomainSource;
import app.core.ServiceLocator;

/**
 * Stand-in VPN backend. Usage in a test:
 * <pre>
 * VpnBackendServer backend = VpnBackendServer.start();   // localhost, port 0
 * backend.useAsBackend();            // rebinds DomainSource in ServiceLocator to backend.url()
 * backend.countries.put("de", 3);    // what /user/countries lists
 * backend.servers.add("de-1.test");  // the servers /user/credentials returns
 * backend.config = "{\"a\":{\"b\":1}}"; // JSON sent Base64-encoded as the credentials payload
 * ... library calls ...
 * backend.awaitRequest("/user/perf", 5000);   // waits for a request to that path
 * backend.requests                              // every request received (method, path, params)
 * backend.stop();
 * </pre>
 * Answers (every request is recorded first):
 * <ul>
 * <li>POST /user/login: {"access_token": "at-" + token} (the form's token; client_id when none).</li>
 * <li>GET /user/credentials: needs access_token, else 401. authString = client_id + ":" +
 * access_token, hash = "hash-" + client_id, payload.data = Base64 of {@link #config} (or
 * {@link #rawPayload} as it is when set), servers = {@link #servers}.</li>
 * <li>GET /user/countries: {@link #countries} as [{"country","servers"}].</li>
 * <li>GET /user/status: needs access_token, else 401; {"bundle": {@link #bundle}}.</li>
 * <li>GET /remote-config?endpoint=id: {@link #remoteConfigs}.get(id), 404 when absent.</li>
 * <li>POST /user/perf, /user/hydraerror: 200 "{}".</li>
 * <li>A path in {@link #failures}: that status with {"error","message"}; any other path: 404.</li>
 * </ul>
 */
public class VpnBackendServer {

    /** One request as received: method, path, query parameters and form body parameters. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;

        Received(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.form = parse(body);
        }

        /** The parameter from the query, else from the form body. */
        public String param(String name) {
            return query.containsKey(name) ? query.get(name) : form.get(name);
        }
    }

    public final List<Received> requests = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> countries = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> servers = new CopyOnWriteArrayList<>();
    public final Map<String, String> remoteConfigs = new ConcurrentHashMap<>();
    /** path -> {status, error, message} */
    public final Map<String, Object[]> failures = new ConcurrentHashMap<>();
    public volatile String config = "{}";
    public volatile String rawPayload;
    public volatile Map<String, Object> bundle;

    private final HttpServer server;
    private final Gson gson = new Gson();

    private VpnBackendServer(HttpServer server) {
        this.server = server;
    }

    public static VpnBackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        VpnBackendServer backend = new VpnBackendServer(http);
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Points the library at this server: DomainSource in ServiceLocator becomes url(). */
    public void useAsBackend() {
        ServiceLocator.getInstance().bindings.put(DomainSource.class,
                new ServiceLocator.Binding(new DomainSource(url()), null));
    }

    public void fail(String path, int status, String error, String message) {
        failures.put(path, new Object[]{status, error, message});
    }

    /** The first request to path, waiting up to timeoutMs for it; null if none came. */
    public Received awaitRequest(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            for (Received r : requests) {
                if (r.path.equals(path)) {
                    return r;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Received r = new Received(exchange.getRequestMethod(), path,
                parse(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()));
        requests.add(r);
        Object[] failure = failures.get(path);
        if (failure != null) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error", failure[1]);
            error.put("message", failure[2]);
            send(exchange, (Integer) failure[0], error);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        String token = r.param("access_token");
        switch (path) {
            case "/user/login":
                String given = r.param("token");
                answer.put("access_token", "at-" + (given != null ? given : r.param("client_id")));
                break;
            case "/user/credentials":
                if (token == null) {
                    unauthorized(exchange);
                    return;
                }
                answer.put("authString", r.param("client_id") + ":" + token);
                answer.put("hash", "hash-" + r.param("client_id"));
                answer.put("payload", Collections.singletonMap("data", rawPayload != null ? rawPayload
                        : Base64.getEncoder().encodeToString(config.getBytes(StandardCharsets.UTF_8))));
                List<Map<String, String>> items = new ArrayList<>();
                for (String address : servers) {
                    items.add(Collections.singletonMap("address", address));
                }
                answer.put("servers", items);
                break;
            case "/user/countries":
                List<Map<String, Object>> list = new ArrayList<>();
                synchronized (countries) {
                    for (Map.Entry<String, Integer> e : countries.entrySet()) {
                        Map<String, Object> c = new LinkedHashMap<>();
                        c.put("country", e.getKey());
                        c.put("servers", e.getValue());
                        list.add(c);
                    }
                }
                answer.put("countries", list);
                break;
            case "/user/status":
                if (token == null) {
                    unauthorized(exchange);
                    return;
                }
                answer.put("bundle", bundle);
                break;
            case "/remote-config":
                String json = remoteConfigs.get(String.valueOf(r.param("endpoint")));
                if (json == null) {
                    answer.put("error", "NOT_FOUND");
                    answer.put("message", "no remote config for " + r.param("endpoint"));
                    send(exchange, 404, answer);
                    return;
                }
                sendText(exchange, 200, json);
                return;
            case "/user/perf":
            case "/user/hydraerror":
                break;
            default:
                answer.put("error", "NOT_FOUND");
                answer.put("message", "no such path " + path);
                send(exchange, 404, answer);
                return;
        }
        send(exchange, 200, answer);
    }

    private void unauthorized(HttpExchange exchange) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("error", "NOT_AUTHORIZED");
        error.put("message", "no access_token");
        send(exchange, 401, error);
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        sendText(exchange, status, gson.toJson(body));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }
}
