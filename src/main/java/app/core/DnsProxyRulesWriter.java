/*
 * Stores, under the dns-proxy proxy-rules config key, whatever SdkUtils.writeDnsProxyRules returns
 * for the request's URL and entries, using the context and data directory given at construction.
 * If that call throws IOException or JSONException, the exception reaches the caller and nothing
 * is put.
 */
package app.core;

import android.content.Context;

import j.g.SdkUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class DnsProxyRulesWriter implements ResponseHandler {

    public final Context context;
    public final File dataDir;

    /**
     * Both values are kept as given and passed on each time handle runs.
     */
    public DnsProxyRulesWriter(Context ctx, File dataDir) {
        this.context = ctx;
        this.dataDir = dataDir;
    }

    @Override
    public void handle(ConfigOutput config,
                       HttpRequest request,
                       TokenRequest args) throws IOException, JSONException {
        config.put(
                "modules\\viper\\dns-proxy\\proxy-rules",
                SdkUtils.writeDnsProxyRules(
                        this.context,
                        this.dataDir,
                        request.url,
                        request.entries
                )
        );
    }
}
