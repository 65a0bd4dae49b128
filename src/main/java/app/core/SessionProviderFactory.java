/*
 * Builds a URL rotator for one endpoint, wiring in the tracker, Gson, domain source, resource
 * reader and credentials provider that the factory holds.
 */
package app.core;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

public class SessionProviderFactory implements UrlRotatorFactory {

    public final UrlHealthTracker store;
    public final Gson gson;
    public final DomainSource domainSource;
    public final RawResourceReader resourceReader;
    public CredentialsCallback configProvider;

  public SessionProviderFactory(
      UrlHealthTracker store,
      Gson gson,
      DomainSource domainSource,
      RawResourceReader resourceReader,
      CredentialsCallback configProvider
  ) {
    this.store = store;
    this.gson = gson;
    this.domainSource = domainSource;
    this.resourceReader = resourceReader;
    this.configProvider = configProvider;
  }

  @Override
  public UrlRotator create(Context context, Endpoint endpoint) {
    // An endpoint without a domain list falls back to a one-item list holding its single domain.
    List<String> domains = endpoint.domains;
    if (domains == null) {
      domains = Collections.singletonList(endpoint.domain);
    }
    // Each call creates a fresh remote config loader keyed by the endpoint id, so rotators never
    // share a loader.
    return new DomainUrlRotator(gson,
            domains,
            store,
            new RemoteConfigLoader(gson, domainSource, endpoint.id),
            resourceReader,
        configProvider);
  }
}
