package app.core;

/**
 * HTTP settings passed through a ResultFilter: the loaded data under the filter's name, with the
 * flag the filter computed.
 */
public class NamedResult extends ResultData {
    public final boolean fallback;
    public final ResultData data;
    public final String name;

    public NamedResult(boolean fallback, ResultData data, String name) {
        super(data.baseUrl);
        this.fallback = fallback;
        this.data = data;
        this.name = name;
    }
}
