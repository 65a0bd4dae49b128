package app.core;

import com.google.gson.Gson;

import java.util.List;

/**
 * Rotates over an endpoint's domains: the one whose last failure lies furthest back is used.
 * A domain without a scheme is reached over https.
 */
public class DomainUrlRotator implements UrlRotator {
    public final Gson gson;
    public final List<String> domains;
    public final UrlHealthTracker store;
    public final RemoteConfigLoader loader;
    public final RawResourceReader resourceReader;
    public final CredentialsCallback configProvider;

    public DomainUrlRotator(Gson gson, List<String> domains, UrlHealthTracker store,
                            RemoteConfigLoader loader, RawResourceReader resourceReader,
                            CredentialsCallback configProvider) {
        this.gson = gson;
        this.domains = domains;
        this.store = store;
        this.loader = loader;
        this.resourceReader = resourceReader;
        this.configProvider = configProvider;
    }

    /**
     * Ties keep the earlier domain; null when there is no domain.
     */
    @Override
    public String getUrl() {
        // A domain is picked only when its fail time is below Long.MAX_VALUE.
        String best = null;
        long leastFail = Long.MAX_VALUE;
        for (String domain : domains) {
            if (domain == null) {
                continue;
            }
            // A domain that already holds "://" keeps its own scheme.
            String url = domain.contains("://") ? domain : "https://" + domain;
            long failTime = store.getFailTime(url);
            // The strict comparison keeps the earlier domain on a tie.
            if (failTime < leastFail) {
                leastFail = failTime;
                best = url;
            }
        }
        return best;
    }

    @Override
    public void recordFailure(String url) {
        // Callers pass the full URL from getUrl, the same key that getFailTime reads.
        store.recordFailure(url);
    }

    @Override
    public void recordSuccess(String url) {
        store.recordSuccess(url);
    }
}
