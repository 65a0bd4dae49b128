/*
 * Decodes a base64 payload string from a token request into a JSON object and merges its entries
 * into a ConfigOutput. handle returns without changes when the payload or its data is null. Bad
 * base64 makes Android's Base64.decode throw IllegalArgumentException, and bad JSON throws
 * JSONException. flattenJson then walks the keys into output.
 */
package app.core;

import android.util.Base64;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EncodedPropertyLoader implements ResponseHandler {
    @Override
    public void handle(ConfigOutput output,
                       HttpRequest request,
                       TokenRequest tokenRequest)
            throws JSONException {
        ConfigPayload payload = tokenRequest.payload;
        if (payload == null) {
            return;
        }
        String conf = payload.data;
        if (conf == null) {
            return;
        }
        String decoded = new String(Base64.decode(conf,
                Base64.NO_CLOSE | Base64.NO_WRAP | Base64.NO_PADDING));
        JSONObject json = new JSONObject(decoded);
        flattenJson(output, json, "");
    }

    // Merges the keys of json into output; nested objects get keys joined with a backslash.
    public final void flattenJson(ConfigOutput output,
                             JSONObject json, String root)
            throws JSONException {
        Iterator<String> itr = json.keys();
        StringBuilder builder = new StringBuilder(root);
        while (itr.hasNext()) {
            String key = itr.next();
            Object node = json.get(key);
            // Cuts builder back to root before each key, so the names of earlier siblings never
            // pile up in the key.
            builder.setLength(root.length());
            builder.append(key);
            Object value = output.getValue(builder.toString());
            // Recursion happens only when output already holds a JSONObject at this key and the
            // new value is also one. Otherwise the new value fills or replaces the entry whole.
            // Example: if output has net → {} and json is {"net":{"dns":"x"}}, the result is
            // net\dns → x. If output has no net, net gets the whole object.
            if (value == null) {
                output.setValue(builder.toString(), node);
            } else if (value instanceof JSONObject &&
                    node instanceof JSONObject) {
                String prefix = builder + "\\";
                flattenJson(output, (JSONObject) node, prefix);
            } else {
                output.setValue(builder.toString(), node);
            }
        }
    }
}
