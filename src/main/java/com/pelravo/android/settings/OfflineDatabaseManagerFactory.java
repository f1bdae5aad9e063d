/*
 * Supplies OfflineDatabaseManager instances by delegating to SettingsModule. get resolves each
 * dependency provider at call time and passes the values to the module method through the static
 * proxy. The proxy turns a null return into an exception with a fixed message. create is the entry
 * point the component uses; the component wraps the result in DoubleCheck, so get runs once per
 * component.
 */
package com.pelravo.android.settings;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.api.OnlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class OfflineDatabaseManagerFactory implements Factory<OfflineDatabaseManager> {
  private final SettingsModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<OnlineService> onlineServiceProvider;

  private final Provider<Application> applicationProvider;

  public OfflineDatabaseManagerFactory(
      SettingsModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<OnlineService> onlineServiceProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.onlineServiceProvider = onlineServiceProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * All four providers are read on every call, so without outside caching each call builds a new
   * manager from whatever those providers currently return.
   */
  @Override
  public OfflineDatabaseManager get() {
    return proxyProvideOfflineDatabaseManager(
        module,
        preferencesProvider.get(),
        eventBusProvider.get(),
        onlineServiceProvider.get(),
        applicationProvider.get());
  }

  public static OfflineDatabaseManagerFactory create(
      SettingsModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<OnlineService> onlineServiceProvider,
      Provider<Application> applicationProvider) {
    return new OfflineDatabaseManagerFactory(
        module, preferencesProvider, eventBusProvider, onlineServiceProvider, applicationProvider);
  }

  /** Proxies {@link SettingsModule#provideOfflineDatabaseManager(SharedPreferences, EventBus, OnlineService, Application)}. */
  public static OfflineDatabaseManager proxyProvideOfflineDatabaseManager(
      SettingsModule instance,
      SharedPreferences preferences,
      EventBus eventBus,
      OnlineService onlineService,
      Application application) {
    // Enforces the non-@Nullable contract: a null from the module fails here with the message
    // below instead of reaching the fragment.
    return Preconditions.checkNotNull(
        instance.provideOfflineDatabaseManager(preferences, eventBus, onlineService, application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
