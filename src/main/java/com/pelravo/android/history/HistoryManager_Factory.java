/*
 * Builds a HistoryManager by pulling preferences and the Application from their providers and
 * handing them to HistoryModule.provideHistoryManager. Each get call asks the module again;
 * sharing one instance comes from the DoubleCheck wrapper the component puts around this factory.
 */
package com.pelravo.android.history;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HistoryManager_Factory implements Factory<HistoryManager> {
  private final HistoryModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public HistoryManager_Factory(
      HistoryModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HistoryManager get() {
    return proxyProvideHistoryManager(module, preferencesProvider.get(), applicationProvider.get());
  }

  public static HistoryManager_Factory create(
      HistoryModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new HistoryManager_Factory(module, preferencesProvider, applicationProvider);
  }

  public static HistoryManager proxyProvideHistoryManager(
      HistoryModule instance, SharedPreferences preferences, Application application) {
    // A null result from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        instance.provideHistoryManager(preferences, application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
