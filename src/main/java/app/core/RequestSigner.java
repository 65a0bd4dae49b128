/*
 * Holds a logger and a nested parser that collects the entries of a JSON object's services array
 * into a list of strings.
 */
package app.core;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestSigner {
    public static final Logger LOG = new Logger("FireshieldConfigProvider");

    public static class ServiceListParser {

        public final JSONObject json;

        public ServiceListParser(JSONObject json) {
            this.json = json;
        }

        public List<String> getServices() {
            LinkedList<String> services = new LinkedList<>();
            JSONArray array = json.optJSONArray("services");
            // A missing or non-array services key leaves the loop unrun and returns an empty list.
            // Each element is converted to a string by optString.
            for (int i = 0; array != null && i < array.length(); i++) {
                services.add(array.optString(i));
            }
            return services;
        }
    }
}
