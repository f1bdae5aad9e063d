/*
 * Dagger factory for FeatureFlags. get() pulls the Application and SharedPreferences from their
 * providers and passes them, with the module, to the static provideAppHelper, which calls
 * AppModule.provideAppHelper. get() keeps no instance, so each call builds a new FeatureFlags.
 */
package com.pelravo.android.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.FeatureFlags;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideAppHelperFactory implements Factory<FeatureFlags> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public AppModule_ProvideAppHelperFactory(AppModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static AppModule_ProvideAppHelperFactory create(AppModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new AppModule_ProvideAppHelperFactory(module, applicationProvider, preferencesProvider);
  }

  // Static so that callers already holding the values can use it; Preconditions.checkNotNull
  // throws a NullPointerException with this message if the module returns null.
  public static FeatureFlags provideAppHelper(AppModule instance, Application application,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.provideAppHelper(application, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FeatureFlags get() {
    return provideAppHelper(module, applicationProvider.get(), preferencesProvider.get());
  }
}
