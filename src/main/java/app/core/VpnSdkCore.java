/*
 * Central SDK object. Its constructor pulls shared services from the ServiceLocator, builds the
 * credentials source and registers fan-out listeners on the state controller. It then starts
 * further components only in the process they belong to: connection monitoring and reporting in
 * the VPN process, and network probing over an HTTP client that keeps no idle connections in the
 * main app process. It also assembles a snapshot of SDK state by chaining three Bolts tasks (VPN
 * state, session, server info) onto one builder. getInstance returns the single instance held in
 * SdkInstanceHolder and throws while that is unset.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.util.Objects;

import bolts.Task;
import com.google.gson.Gson;

import j.g.SdkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

import unified.vpn.sdk.CredentialsContentProvider;
import unified.vpn.sdk.DefaultNetworkProbeFactory;
import unified.vpn.sdk.SwitchableCredentialsSource;

public class VpnSdkCore {

  public static final Logger log = new Logger("UnifiedSDK");
  /**
   * Single thread on which all three refresh continuations run, so writes to a shared state
   * builder never overlap.
   */
  public static final Executor executor = Executors.newSingleThreadExecutor();
  /**
   * Listener callbacks are handed to this executor, which delegates to the Bolts background pool.
   */
  public static final DelegatingExecutor callbackExecutor = new DelegatingExecutor(Task.BACKGROUND_EXECUTOR);

  /**
   * Copy-on-write lists let listeners be added or removed while the fan-out objects iterate over
   * them on other threads.
   */
  public final List<VpnStateListener> connectionListeners = new CopyOnWriteArrayList<>();
  public final List<CallHandler> sessionListeners = new CopyOnWriteArrayList<>();
  public final List<ProgressListener> statusListeners = new CopyOnWriteArrayList<>();
  public final Context context;
  public final EventBus eventSink;
  public final CredentialsCallback settings;
  public final VpnStateController stateController;
  public final SwitchableCredentialsSource credentialsSource;
  public final Gson gson;
  public final FileResolver fileResolver;

  public VpnSdkCore(Context context) {
    this.context = context;
    SettingsStore store = ServiceLocator.getInstance().get(SettingsStore.class, null);
    settings = ServiceLocator.getInstance().get(CredentialsCallback.class, null);
    stateController = ServiceLocator.getInstance().get(VpnStateController.class, null);
    eventSink = ServiceLocator.getInstance().get(EventBus.class, null);
    gson = ServiceLocator.getInstance().get(Gson.class, null);

    CredentialsReader credentialsInfo = ServiceLocator.getInstance().get(CredentialsReader.class, null);
    BackendApi api = ServiceLocator.getInstance().get(BackendApi.class, null);
    EndpointStore endpointStore = ServiceLocator.getInstance().get(EndpointStore.class, null);
    SessionStore sessionStore = createConnector(store, gson);

    credentialsSource = new SwitchableCredentialsSource(
            gson,
            store,
            settings,
            credentialsInfo,
            api,
            endpointStore,
            sessionStore);

    // Makes the credentials source reachable through a static setter on
    // CredentialsContentProvider.
    CredentialsContentProvider.setCredentialsSource(credentialsSource);

    // Fire connection updates
    stateController.listeners.stateListeners.add(
            new StateListenerFanout(connectionListeners, eventSink, log, callbackExecutor));
    // Fire session updates
    stateController.listeners.callbackListeners.add(
            new VpnCallDispatcher(sessionListeners, log, callbackExecutor));
    // Fire traffic updates
    stateController.listeners.trafficListeners.add(
            new TrafficListenerFanout(statusListeners, log, callbackExecutor));


    // :daemons init
    DaemonsBinder daemonsBinder = ServiceLocator.getInstance().get(DaemonsBinder.class, null);

    // TrackerConfig must be registered in the locator, because config.options is read below with
    // no null check.
    TrackerConfig config = ServiceLocator.getInstance().get(TrackerConfig.class, null);
    TrackerFactory factory = new TrackerFactory(context);

    EventsHandler eventsHandler = new EventsHandler(settings,
            eventSink,
            EventLogger.getInstance("sdk", config.options, Executors.newSingleThreadExecutor()),
            factory,
            Executors.newSingleThreadExecutor());

    // Stores the handler in a shared singleton holder, replacing any listener set earlier.
    BundleListenerHolder.INSTANCE.listener = eventsHandler;

    String currentProcess = SdkUtils.currentProcessName(context);
    // The process name comes from the vpn_process_name string resource, looked up by name at
    // runtime; if the resource is missing, getIdentifier returns 0 and getString throws.
    String mainProcessNameWithPrefix = context.getResources()
            .getString(context.getResources()
                    .getIdentifier("vpn_process_name", "string", context.getPackageName()));
    // Matches either the package name plus the resource value (package com.x with :vpn gives
    // com.x:vpn) or the resource value alone, so the resource may hold a suffix or a full name.
    boolean isVpnProcess = (context.getPackageName() + mainProcessNameWithPrefix).equals(currentProcess);
    boolean isVpnProcessWithoutPrefix = mainProcessNameWithPrefix.equals(currentProcess);

    if (isVpnProcess || isVpnProcessWithoutPrefix) {
      createConnector(store, gson);
      NetworkStatsSource networkStats = ServiceLocator.getInstance().get(NetworkStatsSource.class, null);
      NetworkStateMonitor networkMonitor = ServiceLocator.getInstance().get(NetworkStateMonitor.class, null);
      ConnectionMonitor monitoring = new ConnectionMonitor(networkStats, networkMonitor, eventSink, settings, Executors.newSingleThreadExecutor());

      new AppContext(context, monitoring, eventSink, settings, daemonsBinder, Executors.newSingleThreadExecutor());

      new ConnectionReporter(settings,
              factory,
              new LatencyProbe(),
              EventLogger.getInstance("internal", config.options, Executors.newSingleThreadExecutor()),
              new SettingsReader(store),
              gson,
              eventSink,
              this::createStateFlow,
              Executors.newSingleThreadScheduledExecutor());
    }

    String currentProcessName = SdkUtils.currentProcessName(context);
    // Only the main app process, whose name equals the package name, sets up probing.
    if (context.getPackageName().equals(currentProcessName)) {
      HttpClientHolder.Settings client = new HttpClientHolder.Settings();
      HttpClientHolder httpClient = new HttpClientHolder(client);
      // A pool with zero idle connections and a 1 ns keep-alive means no socket is reused between
      // probe requests.
      httpClient.connectionPool = new ConnectionPool(0, 1L, TimeUnit.NANOSECONDS);
      httpClient.client = httpClient.build();
      HttpService pool = new HttpService(httpClient);
      ProbeResultsUploader endpointDumper = new ProbeResultsUploader(pool);
      NetworkStateSourceFactory networkSourceFactory = ServiceLocator.getInstance().get(NetworkStateSourceFactory.class, null);
      ServiceMarker listener = new ServiceMarker() {

        // Turns the active session from a task into probe details: login, carrier, server address,
        // endpoint id and the probe_user extra. It returns null when there is no session.
        public ProbeInfo resolve(Task task) {
          ActiveSession session = (ActiveSession) task.getResult();
          if (session != null) {
            CredentialsReader connectionInfo = new CredentialsReader(SwitchableCredentialsSource.getGson());
            Bundle params = session.extras;
            ParsedCredentials credentials = connectionInfo.readCredentials(params);
            String endpoint = VpnSdkCore.resolveServerIp(VpnSdkCore.this, connectionInfo, params);
            HashMap<String, String> extraInfo = new HashMap<>();
            // A missing probe_user key puts null under user.
            extraInfo.put("user", (String) credentials.config.getExtras().get("probe_user"));
            return new ProbeInfo(
                    credentials.config.login,
                    credentials.config.carrier,
                    endpoint, credentials.endpoint.id, extraInfo);
          } else {
            return null;
          }
        }
      };
      // Protector that refuses every request, returning false for both raw sockets and file
      // descriptors.
      SocketProtector protector = new SocketProtector() {
        @Override
        public boolean protectSocket(int socket) {
          return false;
        }

        @Override
        public boolean protectDescriptor(ParcelFileDescriptor fileDescriptor) {
          return false;
        }
      };
      // The second timing value is two minutes expressed as 120 seconds. The same resolver object
      // serves both the composite probe and the monitor.
      NetworkProbeMonitor probeSettings = new NetworkProbeMonitor(new ProbeTimings(30L, TimeUnit.MINUTES.toSeconds(2L)),
              stateController.listeners,
              settings,
              new CompositeProbe(new HttpProbe(httpClient),
                      new DefaultNetworkProbeFactory().create(context, protector, networkSourceFactory.getNetworkSource(Executors.newSingleThreadScheduledExecutor())),
                      listener),
              listener,
              endpointDumper,
              Executors.newSingleThreadScheduledExecutor());
      new ProbeStarter(probeSettings,
              eventSink, listener, pool);
    }

    // A resolver built from the configured spec takes precedence; when it yields null, a
    // DefaultFileResolver over the settings store is used. The chosen resolver is also set as
    // Logger's static resolver.
    ResolverConfig configInfo = ServiceLocator.getInstance().get(ResolverConfig.class, null);
    FileResolver fileResolver = SdkUtils.inflateResolver(configInfo.resolverSpec);
    if (fileResolver == null) {
      fileResolver = new DefaultFileResolver(gson, store);
    }
    this.fileResolver = fileResolver;
    Logger.resolver = fileResolver;
  }

  /**
   * Parses the params:credentials JSON into a TokenRequest and returns the address of the last
   * server that has a non-null address; servers a, null, b give b. If no request is parsed or no
   * server has an address, the result is an empty string.
   */
  public static String resolveServerIp(VpnSdkCore core, CredentialsReader connectionInfo, Bundle bundle) {
    Gson gson = connectionInfo.gson;
    String params = bundle.getString("params:credentials", "");
    TokenRequest request = gson.fromJson(params, TokenRequest.class);
    String ip = "";
    if (request != null) {
      for (ServerItem server : request.getServers()) {
        String h = server.address;
        if (h == null) {
          continue;
        }
        ip = h;
      }
    }
    return ip;
  }

  /**
   * Throws NullPointerException if called before the instance is set or if the instance holds no
   * context.
   */
  public static Context getContext() {
    Context context = getInstance().context;
    Objects.requireNonNull(context);
    return context;
  }

  /**
   * The synchronized keyword serialises reads of the holder; the call throws NullPointerException
   * until SdkInstanceHolder.instance is assigned.
   */
  public static synchronized VpnSdkCore getInstance() {
    VpnSdkCore instance = SdkInstanceHolder.instance;
    Objects.requireNonNull(instance);
    return instance;
  }

  /**
   * A null server info leaves the builder's earlier value untouched.
   */
  public static SdkState.Builder applyServerInfo(SdkState.Builder state, Task task) {
    ServerInfo endpoint = (ServerInfo) task.getResult();
    if (endpoint != null) {
      state.serverInfo = endpoint;
    }
    return state;
  }

  /**
   * Same pattern for VPN state: only a non-null result overwrites the field.
   */
  public static SdkState.Builder applyVpnState(SdkState.Builder state, Task task) {
    VpnEvent connectionInfo = (VpnEvent) task.getResult();
    if (connectionInfo != null) {
      state.vpnState = connectionInfo;
    }
    return state;
  }

  /**
   * Final step of createStateFlow: it freezes the builder into an SdkState, and a missing builder
   * from an earlier step throws here.
   */
  public static SdkState buildState(Task task) {
    SdkState.Builder state = (SdkState.Builder) task.getResult();
    Objects.requireNonNull(state);
    return new SdkState(state);
  }

  /**
   * Ignores the task's result and any error, and only signals completion to the callback.
   */
  public static Object stopOnResult(StateCallback stateCallback, Task task) {
    stateCallback.onDone();
    return null;
  }

  /**
   * Publishes a new PlaceholderParcel on the shared event bus and ignores the task result.
   */
  public static Object notifyServiceReady(Task task) {
    VpnSdkCore core = getInstance();
    core.eventSink.publish(new PlaceholderParcel());
    return null;
  }

  public final Task<SdkState.Builder> refreshServer(SdkState.Builder state) {
    // The continuation runs on the single-thread executor with no cancellation token, so each
    // refresh updates the builder in turn.
    return stateController.getServerInfo().continueWith(new ApplyServerAction(state), executor, null);
  }

  public final Task<SdkState.Builder> refreshSession(final SdkState.Builder state) {
    return stateController.getSession().continueWith(task -> {
      return fillSessionState(state, task);
    }, executor, null);
  }

  public final Task<SdkState.Builder> refreshVpnState(final SdkState.Builder state) {
    return stateController.getState().continueWith(new ApplyStateAction(state), executor, null);
  }

  /**
   * Builds a new SessionStore on every call, each with its own two single-thread executors. It
   * reads the settings and eventSink fields, so it must run after the constructor has assigned
   * them.
   */
  public final SessionStore createConnector(SettingsStore store, Gson gson) {
    DomainSource domainSource = ServiceLocator.getInstance().get(DomainSource.class, null);
    SessionFactory factory = ServiceLocator.getInstance().get(SessionFactory.class, null);
    return new SessionStore(gson, domainSource, store, settings, new LoaderFactory(store,
            new StorageAccess(),
            factory,
            eventSink,
            Executors.newSingleThreadExecutor()), Executors.newSingleThreadExecutor());
  }

  /**
   * Chains VPN state, then session, then server info onto one fresh builder, and buildState turns
   * the result into an SdkState. Each continueWithTask step reads the builder from the previous
   * task and returns the next refresh task. If a step fails, getResult yields null and the next
   * requireNonNull throws, which fails the rest of the chain.
   */
  public Task<SdkState> createStateFlow() {
    SdkState.Builder state = new SdkState.Builder();

    return Task.forResult(state).continueWithTask(this::onRefreshVpnState)
            .continueWithTask(this::onRefreshSession)
            .continueWithTask(this::onRefreshServer)
            .continueWith(VpnSdkCore::buildState);
  }

  /**
   * With a session, copies the config, session id, endpoint, endpoint id, carrier and token
   * request from the session extras. Without one, it resets config, id, carrier and token request
   * to empty values but leaves endpoint and endpointId as they were.
   */
  public SdkState.Builder fillSessionState(SdkState.Builder state, Task task) {
    CredentialsReader credentialsInfo = new CredentialsReader(gson);
    ActiveSession session = (ActiveSession) task.getResult();
    if (session != null) {
      Bundle params = session.extras;
      ParsedCredentials credentials = credentialsInfo.readCredentials(params);
      TokenRequest config = credentialsInfo.readTokenRequest(params);
      Endpoint endpoint = credentialsInfo.readEndpoint(params);
      state.sessionConfig = credentials.config;
      state.sessionId = session.sessionId;
      state.endpoint = endpoint;
      state.endpointId = endpoint.id;
      state.carrier = credentials.config.carrier;
      state.tokenRequest = config;
    } else {
      state.sessionConfig = SessionConfig.empty();
      state.sessionId = "";
      state.carrier = "";
      state.tokenRequest = null;
    }
    return state;
  }

  /**
   * Each onRefresh step unwraps the builder from the previous task and fails fast on null before
   * starting its own refresh.
   */
  public Task onRefreshVpnState(Task task) {
    SdkState.Builder state = (SdkState.Builder) task.getResult();
    Objects.requireNonNull(state);
    return refreshVpnState(state);
  }

  public Task onRefreshSession(Task task) {
    SdkState.Builder state = (SdkState.Builder) task.getResult();
    Objects.requireNonNull(state);
    return refreshSession(state);
  }

  public Task onRefreshServer(Task task) {
    SdkState.Builder state = (SdkState.Builder) task.getResult();
    Objects.requireNonNull(state);
    return refreshServer(state);
  }

}
