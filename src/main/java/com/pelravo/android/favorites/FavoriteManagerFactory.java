package com.pelravo.android.favorites;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds FavoriteManager through the module on each get(); the components wrap this in DoubleCheck
 * to reuse one instance.
 */
public final class FavoriteManagerFactory implements Factory<FavoriteManager> {
  /**
   * The module instance given to the component; its provide method is called directly.
   */
  private final FavoriteModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Application> applicationProvider;

  public FavoriteManagerFactory(
      FavoriteModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FavoriteManager get() {
    // Both providers are read on every call, so each get() builds a new manager from the current
    // preferences and application.
    return proxyProvideFavoriteManager(module, preferencesProvider.get(), applicationProvider.get());
  }

  public static FavoriteManagerFactory create(
      FavoriteModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Application> applicationProvider) {
    return new FavoriteManagerFactory(module, preferencesProvider, applicationProvider);
  }

  /**
   * The module method must not return null; a null return throws with this message.
   */
  public static FavoriteManager proxyProvideFavoriteManager(
      FavoriteModule instance, SharedPreferences preferences, Application application) {
    return Preconditions.checkNotNull(
        instance.provideFavoriteManager(preferences, application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
