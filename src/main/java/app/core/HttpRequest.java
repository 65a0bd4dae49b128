package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an engine config is built for: the rule type / resolver url, the generic-proxy records, the
 * dns-proxy names, route ips per key, the remote config body and the callback that gets the config.
 */
public class HttpRequest {

    public String url;
    public List<Record> extras = new ArrayList<>();
    public List<String> entries = new ArrayList<>();
    public Map<String, List<String>> queryParams = new HashMap<>();
    public String body;
    public ResultCallback<String> callback;
}
