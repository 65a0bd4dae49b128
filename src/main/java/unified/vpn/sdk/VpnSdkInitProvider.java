/*
 * Fills the ServiceLocator when Android creates this provider. onCreate binds most services as
 * ready instances, but HttpFactory and RemoteConfig are bound as factories that run on each
 * lookup. Order matters where a binding reads earlier ones: the RemoteConfig factory is handed the
 * CredentialsCallback and SettingsStore fetched from the locator just after they were bound. Only
 * after every binding is in place does it create VpnSdkCore and register the "[vpnAccess]"
 * instance.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.concurrent.Executors;

import app.core.BackendApi;
import app.core.CacheProvider;
import app.core.EventBus;
import app.core.ConnectivityNetworkMonitor;
import app.core.CredentialsCallback;
import app.core.CredentialsReader;
import app.core.DaemonsBinder;
import app.core.DomainSource;
import app.core.EndpointStore;
import app.core.HttpFactory;
import app.core.InitProviderBase;
import app.core.NetworkManagers;
import app.core.NetworkStateMonitor;
import app.core.NetworkStateSourceFactory;
import app.core.NetworkStatsSource;
import app.core.RawResourceReader;
import app.core.RemoteConfig;
import app.core.RemoteConfigFactory;
import app.core.ResolverConfig;
import app.core.SdkInstance;
import app.core.SdkInstanceHolder;
import app.core.ServiceLocator;
import app.core.SessionFactory;
import app.core.SettingsStore;
import app.core.SharedPrefsStore;
import app.core.TrackerConfig;
import app.core.VpnSdkCore;
import app.core.VpnStateController;

/**
 * The library's start: binds the services VpnSdkCore resolves, creates it and registers the
 * "[vpnAccess]" instance. Android creates it before BlstTransportInitProvider (its initOrder is
 * higher). The backend's address is the string resource "vpn_backend_url", bound as DomainSource.
 */
public class VpnSdkInitProvider extends InitProviderBase {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        ServiceLocator locator = ServiceLocator.getInstance();
        // The same Gson and EventBus are bound and also passed on to CredentialsReader, the
        // network source factory and the RemoteConfig factory, so all of them share one instance.
        Gson gson = new Gson();
        EventBus eventBus = new EventBus();
        bind(SettingsStore.class, new SharedPrefsStore(context));
        // A fresh single-thread executor is created here and given to the callback.
        bind(CredentialsCallback.class, new CredentialsCallback(Executors.newSingleThreadExecutor()));
        bind(VpnStateController.class, new VpnStateController());
        bind(EventBus.class, eventBus);
        bind(Gson.class, gson);
        bind(CredentialsReader.class, new CredentialsReader(gson));
        bind(BackendApi.class, new BackendApi());
        bind(EndpointStore.class, new EndpointStore());
        // getIdentifier looks the string up by name at run time. If the app defines no
        // "vpn_backend_url" string, it returns 0, getString throws, and onCreate fails.
        bind(DomainSource.class, new DomainSource(context.getString(context.getResources()
                .getIdentifier("vpn_backend_url", "string", context.getPackageName()))));
        // Built per lookup, so a DomainSource bound later is the one used.
        locator.bindings.put(HttpFactory.class, new ServiceLocator.Binding(null,
                args -> new HttpFactory(locator.get(DomainSource.class, null))));
        bind(SessionFactory.class, new SessionFactory());
        bind(DaemonsBinder.class, new DaemonsBinder());
        bind(TrackerConfig.class, new TrackerConfig(new Bundle()));
        bind(NetworkStatsSource.class, new NetworkStatsSource());
        bind(NetworkStateMonitor.class, new ConnectivityNetworkMonitor(context));
        // Passes the shared bus's publish method, so whatever the factory emits goes onto the
        // EventBus bound above.
        bind(NetworkStateSourceFactory.class, new NetworkStateSourceFactory(context, new NetworkManagers(context), eventBus::publish));
        bind(ResolverConfig.class, new ResolverConfig(null));
        bind(RawResourceReader.class, new RawResourceReader(context));
        // The backend client (RemoteConfig.backend) is built per lookup from the "client" argument.
        locator.bindings.put(RemoteConfig.class, new ServiceLocator.Binding(null, new RemoteConfigFactory(context,
                locator.get(CredentialsCallback.class, null), gson, locator.get(SettingsStore.class, null), eventBus)));
        // An empty anonymous subtype, so every CacheProvider behaviour is its default one.
        bind(CacheProvider.class, new CacheProvider() {
        });
        // Created only after all bindings above exist.
        SdkInstanceHolder.instance = new VpnSdkCore(context);
        SdkInstance.instances.put("[vpnAccess]", new SdkInstance());
        return true;
    }

    /**
     * The Binding holds the instance and a null factory, the reverse of the two factory bindings
     * in onCreate.
     */
    private static void bind(Class type, Object instance) {
        ServiceLocator.getInstance().bindings.put(type, new ServiceLocator.Binding(instance, null));
    }
}
