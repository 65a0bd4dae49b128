/*
 * Pulls the application.sd.patches array out of the request body JSON and passes it to
 * ConfigOutput.applyPatches.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatchConfigApplier implements ResponseHandler {

    public final Logger logger;

    public PatchConfigApplier(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void handle(ConfigOutput o, HttpRequest r, TokenRequest t) {
        final String json = r.body;
        // A null or empty body is skipped without any parsing.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            final JSONObject root = new JSONObject(json);
            final JSONObject application = root.optJSONObject("application");
            // opt lookups return null for a missing key or a value of the wrong type. Each missing
            // level therefore just ends the method.
            if (application == null) {
                return;
            }
            final JSONObject sd = application.optJSONObject("sd");
            if (sd != null) {
                final JSONArray patches = sd.optJSONArray("patches");
                if (patches != null) {
                    o.applyPatches(patches);
                }
            }

        } catch (Throwable e) {
            // Parse errors and failures from applyPatches are logged with an empty message and not
            // rethrown.
            logger.error(e, "");
        }
    }
}
