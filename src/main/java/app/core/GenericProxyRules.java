/*
 * Builds a JSON array of proxy rules from the request's extra records and writes it into the
 * config output. Rules come in three groups, in this order: one rule per resolved host for each
 * record type, one rule per record that is not skipped, and a final default rule whose type is the
 * request URL.
 */
package app.core;

import android.content.Context;

import j.g.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericProxyRules implements ResponseHandler {

    public final Context context;

    public GenericProxyRules(Context context) {
        this.context = context;
    }

    @Override
    public void handle(ConfigOutput config, HttpRequest request, TokenRequest tokenRequest) throws JSONException {
        JSONArray rules = new JSONArray();

        final Map<String, List<Record>> recordsByType = SdkUtils.groupByType(request.extras);
        for (String type : recordsByType.keySet()) {
            List<Record> extras = recordsByType.get(type);
            if (extras == null) {
                continue;
            }
            List<String> hosts = new ArrayList<>();
            // Properties of all records of one type merge into one map, so when two records set
            // the same key the later record's value wins for every host of that type.
            Map<String, Object> props = new HashMap<>();
            for (Record record : extras) {
                List<String> resolvedHosts = record.resolve(context);
                if (resolvedHosts != null) {
                    hosts.addAll(resolvedHosts);
                }

                props.putAll(record.properties());
            }

            // Example: records of type T resolving to hosts a and b give {type: T, FQDN: a,
            // ...props} and {type: T, FQDN: b, ...props}.
            for (String fqdn : hosts) {
                JSONObject gprRecord = new JSONObject();
                gprRecord.put("type", type);
                gprRecord.put("FQDN", fqdn);
                for (String propName : props.keySet()) {
                    gprRecord.put(propName, props.get(propName));
                }
                rules.put(gprRecord);
            }
        }

        // Non-skipped records are also added on their own, with just their type and properties, so
        // one record can feed both groups.
        for (Record record : request.extras) {
            if (!record.isSkipped()) {
                JSONObject obj = new JSONObject();
                obj.put("type", record.type);
                Map<String, Object> recordProps = record.properties();
                for (String key : recordProps.keySet()) {
                    obj.put(key, recordProps.get(key));
                }
                rules.put(obj);
            }
        }

        JSONObject defaultRule = new JSONObject();
        defaultRule.put("default", 1);
        defaultRule.put("type", request.url);
        rules.put(defaultRule);

        config.write("modules\\viper\\generic-proxy\\proxy-rules", rules);
    }
}
