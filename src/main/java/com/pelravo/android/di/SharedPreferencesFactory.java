/*
 * Dagger factory that gets SharedPreferences from AppModule, using the Application taken from its
 * provider. get() defers to the static providePreferences, which rejects a null result with a
 * NullPointerException. DaggerAppComponent wraps this factory in DoubleCheck, so there the
 * preferences are created once.
 */
package com.pelravo.android.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public SharedPreferencesFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override public SharedPreferences get() {
    // Calls applicationProvider.get() on every invocation; any caching is left to whatever wraps
    // this factory.
    return providePreferences(module, applicationProvider.get());
  }

  public static SharedPreferencesFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new SharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences providePreferences(AppModule module, Application application) {
    return Preconditions.checkNotNull(module.providePreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
