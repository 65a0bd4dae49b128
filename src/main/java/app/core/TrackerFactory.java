package app.core;

import android.content.Context;

import sdk.telemetry.delegate.api.DelegateProvider;
import sdk.telemetry.delegate.api.TrackerDescriptor;

import java.lang.reflect.Constructor;

public class TrackerFactory {

  public static final Logger LOG = new Logger("Telemetry");

  public final Context context;

  public TrackerFactory(Context context) {
    this.context = context;
  }

  /**
   * Create EventCallback derived from tracker descriptor
   *
   * @param descriptor tracker descriptor
   * @return EventCallback or null, if the descriptor is null or the delegate could not be created
   */
  public EventCallback createDelegate(TrackerDescriptor<? extends EventCallback> descriptor) {
    Throwable error;
    if (descriptor != null) {
      try {
        LOG.debug(null, "Created tracker delegate");
        final EventCallback delegate = DelegateProvider.INSTANCE.create(descriptor);
        return delegate;
      } catch (Throwable e) {
        // Fall back to reflective instantiation through the descriptor's class name
        try {
          final Class<?> delegateClass = Class.forName(descriptor.className);
          // The fallback needs a public constructor taking a single Context, since getConstructor
          // finds no non-public ones; any failure here, including the cast below, ends in null.
          final Constructor<?> constructor = delegateClass.getConstructor(Context.class);
          LOG.debug(null, "Created tracker delegate");
          final EventCallback delegate = (EventCallback) constructor.newInstance(context);
          return delegate;
        } catch (Throwable e2) {
          error = e2;
        }
      }
    } else {
      try {
        LOG.debug(null, "Set tracker delegate to null");
        return null;
      } catch (Throwable e) {
        error = e;
      }
    }

    // Reached only when both creation paths threw or logging the null case threw; error holds that
    // last exception.
    LOG.error(error, "Failed to create delegate");
    return null;
  }
}
