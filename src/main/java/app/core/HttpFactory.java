package app.core;

import bolts.Task;

/**
 * Gives backend sessions their HTTP settings, taking the base URL from the DomainSource setting.
 */
public class HttpFactory implements ResultSource {
    public final DomainSource domains;

    public HttpFactory(DomainSource domains) {
        this.domains = domains;
    }

    @Override
    public Task<ResultData> load() {
        return Task.forResult(new ResultData(domains.url));
    }
}
