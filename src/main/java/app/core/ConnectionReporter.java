/*
 * Stores, in final fields, the nine collaborators it is built with, and does nothing else with
 * them. Its nested StateSource interface is the one way it can get the current SDK state, and it
 * returns that state as a bolts Task rather than a plain value. All fields are public and set only
 * in the constructor, so any reader sees the same references for the life of the object.
 */
package app.core;

import com.google.gson.Gson;

import java.util.concurrent.ScheduledExecutorService;

import bolts.Task;

/**
 * Holds the parts that VpnSdkCore gives it at its start, among them the source of the SDK state.
 */
public class ConnectionReporter {

    public final CredentialsCallback settings;
    public final TrackerFactory trackerFactory;
    public final LatencyProbe latencyProbe;
    public final EventLogger eventLogger;
    public final SettingsReader settingsReader;
    public final Gson gson;
    public final EventBus eventSink;
    public final StateSource stateSource;
    /**
     * A scheduled executor, so work can be delayed or repeated rather than only run once.
     */
    public final ScheduledExecutorService executor;

    public ConnectionReporter(CredentialsCallback settings,
                              TrackerFactory trackerFactory,
                              LatencyProbe latencyProbe,
                              EventLogger eventLogger,
                              SettingsReader settingsReader,
                              Gson gson,
                              EventBus eventSink,
                              StateSource stateSource,
                              ScheduledExecutorService executor) {
        this.settings = settings;
        this.trackerFactory = trackerFactory;
        this.latencyProbe = latencyProbe;
        this.eventLogger = eventLogger;
        this.settingsReader = settingsReader;
        this.gson = gson;
        this.eventSink = eventSink;
        this.stateSource = stateSource;
        this.executor = executor;
    }

    /**
     * Builds the current SDK state (VpnSdkCore::createStateFlow).
     */
    public interface StateSource {
        /**
         * The state comes back as a Task, so a caller must continue on it or wait for it before
         * the state can be read.
         */
        Task<SdkState> createStateFlow();
    }
}
