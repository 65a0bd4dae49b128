package app.core;

import java.util.ArrayList;

import bolts.Task;

/**
 * The probes' HTTP service over the shared client holder; ProbeResultsUploader runs it as its
 * ProbeTester. No probe targets are configured here, so a run reports no results.
 */
public class HttpService implements ProbeTester {

    public final HttpClientHolder httpClient;

    public HttpService(HttpClientHolder httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public Task<Void> prepare() {
        return Task.forResult(null);
    }

    @Override
    public Report runProbes(Task<Void> prepared) {
        return new Report(new ArrayList<>());
    }
}
