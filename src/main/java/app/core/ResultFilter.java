/*
 * Wraps a result loaded from a ResultSource in a NamedResult carrying the filter's name and a
 * boolean flag. The flag comes from the upstream callback's enabled state and the fallback
 * setting. filterAsync reads the upstream task's result, then loads from the source and filters
 * once loading completes.
 */
package app.core;

import bolts.Task;

public class ResultFilter{
    public final CredentialsCallback settings;
    public final boolean fallback;
    public final String name;
    public final ResultSource source;
    public ResultFilter(CredentialsCallback settings, String name,
                        ResultSource source, boolean fallback){
        this.settings = settings;
        this.name = name;
        this.source = source;
        this.fallback = fallback;
    }

    /**
     * Without the fallback argument, fallback is false.
     */
    public ResultFilter(CredentialsCallback settings, String name,
                        ResultSource source){
        this.settings = settings;
        this.name = name;
        this.source = source;
        fallback = false;
    }
    public ResultData filter(RequestCallback upstream,
                               Task resultTask) {
        ResultData temp = (ResultData) resultTask.getResult();
        ResultData filteredResult = null;
        // flag = !(enabled && !fallback). Example: upstream enabled with no fallback gives false;
        // upstream disabled, or fallback set, gives true. With no upstream, only fallback gives a
        // result (flag true); a null loaded result always gives null.
        if (temp != null && upstream != null) {
            filteredResult = new NamedResult(!(upstream.enabled &&
                    !fallback), temp, name);
        } else if (fallback && temp != null) {
            filteredResult = new NamedResult(true, temp, name);
        }
        return filteredResult;
    }

    public Task<ResultData> filterAsync(
            Task<RequestCallback> upstreamTask) {
        // upstream is read once, before loading starts, and is passed unchanged to filter.
        RequestCallback upstream = upstreamTask.getResult();
        return source.load().continueWith((resultTask) ->
            filter(upstream, resultTask));
    }
}
