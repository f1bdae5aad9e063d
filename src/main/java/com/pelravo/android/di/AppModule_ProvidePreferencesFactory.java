/*
 * Dagger factory for ApiUrlPreferences. get() takes SharedPreferences from preferencesProvider and
 * passes them to AppModule.provideSettings, which wraps them. The Retrofit factory reads the API
 * URL from the result.
 */
package com.pelravo.android.di;

import android.content.SharedPreferences;

import com.pelravo.android.preferences.ApiUrlPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvidePreferencesFactory implements Factory<ApiUrlPreferences> {
  private final AppModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public AppModule_ProvidePreferencesFactory(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  public static AppModule_ProvidePreferencesFactory create(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new AppModule_ProvidePreferencesFactory(module, preferencesProvider);
  }

  // Named after the module method provideSettings; a null result throws a NullPointerException
  // with the given message.
  public static ApiUrlPreferences provideSettings(AppModule instance, SharedPreferences s) {
    return Preconditions.checkNotNull(instance.provideSettings(s), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ApiUrlPreferences get() {
    return provideSettings(module, preferencesProvider.get());
  }
}
