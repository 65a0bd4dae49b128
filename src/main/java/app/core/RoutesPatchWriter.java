/*
 * Builds a JSON routes object from the request's query parameters and stores it in the config
 * output.
 */
package app.core;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoutesPatchWriter implements ResponseHandler {

    @Override
    public void handle(final ConfigOutput output,
                       final HttpRequest httpRequest,
                       final TokenRequest tokenRequest) throws JSONException {

        final JSONObject root = new JSONObject();

        // Each query key becomes a top-level key. For example, key "us" with ["a", "b"] yields
        // {"us":{"sections":[{"servers":[{"ips":["a"],"sni_tag":["default"]}]}, and the same again
        // for "b"]}}.
        for (String key : httpRequest.queryParams.keySet()) {
            JSONObject servers = new JSONObject();
            JSONArray sections = new JSONArray();

            List<String> ips = httpRequest.queryParams.get(key);
            // A null list still writes that key, with an empty sections array.
            if (ips != null) {
                // one section with a single server per IP
                for (String ip : ips) {
                    JSONArray ipsArray = new JSONArray();
                    ipsArray.put(ip);

                    JSONObject log = new JSONObject();
                    log.put("ips", ipsArray);

                    JSONArray snis = new JSONArray();
                    snis.put("default");
                    log.put("sni_tag", snis);

                    JSONArray s = new JSONArray();
                    s.put(log);

                    JSONObject sects = new JSONObject();
                    sects.put("servers", s);

                    sections.put(sects);
                }
            }
            servers.put("sections", sections);
            root.put(key, servers);
        }

        // The Java literal is the text sd\routes, with one backslash.
        output.putObject("sd\\routes", root);
    }
}
