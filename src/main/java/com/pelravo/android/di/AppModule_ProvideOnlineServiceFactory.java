/*
 * Dagger factory for OnlineService. get() asks retrofitProvider for the Retrofit instance and has
 * AppModule.provideOnlineService create the API implementation from it, so the service uses that
 * Retrofit's base URL and client.
 */
package com.pelravo.android.di;

import com.pelravo.android.api.OnlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideOnlineServiceFactory implements Factory<OnlineService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideOnlineServiceFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static AppModule_ProvideOnlineServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideOnlineServiceFactory(module, retrofitProvider);
  }

  // Static form that takes an already built Retrofit; a null result from the module throws a
  // NullPointerException.
  public static OnlineService provideOnlineService(AppModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideOnlineService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OnlineService get() {
    return provideOnlineService(module, retrofitProvider.get());
  }
}
