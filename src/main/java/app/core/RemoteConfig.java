package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The remote config of a client. Built by RemoteConfigFactory with the services behind it, and
 * read by Gson from the backend's JSON, where only section is filled.
 */
public class RemoteConfig {
    public final transient SettingsStore settings;
    public final transient BackendHolder backend;
    public final transient String clientId;
    public final transient RemoteConfigStorage storage;
    public final transient EventBus events;

    @SerializedName("section")
    public Section section;

    public RemoteConfig(SettingsStore settings, BackendHolder backend, String clientId,
                        RemoteConfigStorage storage, EventBus events) {
        this.settings = settings;
        this.backend = backend;
        this.clientId = clientId;
        this.storage = storage;
        this.events = events;
    }

    /**
     * The sections of the config; report says where telemetry goes.
     */
    public static class Section {
        @SerializedName("report")
        public ReportConfig report;
    }

    /**
     * Where reports go: protocol, candidate hosts and the path under api/report/.
     */
    public static class ReportConfig {
        @SerializedName("protocol")
        public String protocol;
        @SerializedName("hosts")
        public List<String> hosts;
        @SerializedName("path")
        public String path;

        /**
         * all true gives every host, in order; false gives only the first one (an empty list when
         * there is none).
         */
        public List<String> selectDomains(boolean all) {
            if (hosts == null || hosts.isEmpty()) {
                return new ArrayList<>();
            }
            return all ? new ArrayList<>(hosts) : Collections.singletonList(hosts.get(0));
        }
    }
}
