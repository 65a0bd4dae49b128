/*
 * Finds a report URL from remote configs loaded per endpoint. getSource loads the endpoint list
 * and turns each endpoint into a stored remote config entry through collectDomains, waiting up to
 * 10 seconds for this. It then parses each entry's JSON and returns the first non-empty URL picked
 * from its report section. The domain list used depends on whether the VPN state is CONNECTED, and
 * the result is null when no entry yields a URL.
 */
package app.core;

import android.text.TextUtils;

import bolts.Task;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RemoteDomainProvider extends ReportUrlProvider {

  public final DomainSource domainSource;

  public RemoteDomainProvider(Gson gson, CredentialsCallback configProvider, UrlHealthTracker urlStore, DomainSource domainSource, EventBus eventBus) {
    super(gson, configProvider, urlStore, eventBus);
    this.domainSource = domainSource;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getSource() {
    // The status is read once before the blocking work, so every entry is judged against the same
    // state.
    VpnEvent state = this.status;

    Task domainTask = configProvider.loadEndpoints()
            .continueWith(this::collectDomains);

    try {
      // Blocks for at most 10 seconds; if loading has not finished by then, the task has no result
      // yet and getSource returns null below.
      domainTask.waitForCompletion(10L, TimeUnit.SECONDS);
    } catch (Throwable t) {
      log.error(t, "");
    }
    List<RemoteConfigEntry> domainEntries = (List<RemoteConfigEntry>) domainTask.getResult();
    if (domainEntries == null) {
      return null;
    }

    for (RemoteConfigEntry entry : domainEntries) {
      try {
        RemoteConfig config = gson.fromJson(entry.json, RemoteConfig.class);
        if (config != null && config.section != null) {
          RemoteConfig.ReportConfig reportConfig = config.section.report;

          // protocol, hosts and path must all be present; an incomplete report section is skipped
          // rather than yielding a partial URL.
          if (reportConfig != null && reportConfig.protocol != null && reportConfig.hosts != null && reportConfig.path != null) {
            // Passes true whenever the state is not CONNECTED, so the chosen domains differ
            // between connected and all other states.
            List<String> items = reportConfig.selectDomains(state != VpnEvent.CONNECTED);
            log.debug(null, "Got domains from remote config: %s", TextUtils.join(", ", items));
            String url = pickReportUrl(reportConfig, items);
            log.debug(null, "Return url from remote config: %s state: %s", url, state);
            if (!TextUtils.isEmpty(url)) {
              return url;
            }
          }
        }
      } catch (Throwable t) {
        // A malformed entry is logged, and the next entry is tried.
        log.error(t, "");
      }
    }
    return null;
  }

  /**
   * Runs as the continuation of loadEndpoints. Endpoints whose config loads as null are left out,
   * and a null endpoint list gives an empty list rather than null.
   */
  public List collectDomains(Task task) {
    List<RemoteConfigEntry> result = new ArrayList<>();
    List<Endpoint> endpoints = (List<Endpoint>) task.getResult();
    if (endpoints != null) {
      for (Endpoint endpoint : endpoints) {
        RemoteConfigLoader domain = new RemoteConfigLoader(gson, domainSource, endpoint.id);
        RemoteConfigEntry entry = domain.load();
        if (entry != null) {
          result.add(entry);
        }
      }
    }
    return result;
  }

}
