/*
 * Authenticator that passes all its dependencies unchanged to BaseCredentialsAuthenticator. It
 * only supplies its own list of response handlers.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CredentialsAuthenticator extends BaseCredentialsAuthenticator {

    public CredentialsAuthenticator(
            Context context,
            RawResourceReader resourceReader,
            RequestSigner requestSigner,
            SettingsStore settingsStore,
            List<TokenReader> tokenReaders
    ) {
        super(
                context,
                resourceReader,
                requestSigner,
                settingsStore,
                tokenReaders
        );
    }

    @Override
    public List<ResponseHandler> getTasks() {
        // A new list with new handler instances is built on every call, in this fixed order. The
        // handlers use the inherited context, its files directory and the logger.
        final List<ResponseHandler> tasks = new ArrayList<>();
        tasks.add(new AuthConfigWriter());
        tasks.add(new GenericProxyRules(context));
        tasks.add(new DnsProxyRulesWriter(context, context.getFilesDir()));
        tasks.add(new EncodedPropertyLoader());
        tasks.add(new RoutesPatchWriter());
        tasks.add(new PatchConfigApplier(logger));
        return tasks;
    }
}
