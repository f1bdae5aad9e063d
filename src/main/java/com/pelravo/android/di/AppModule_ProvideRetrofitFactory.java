/*
 * Dagger factory for Retrofit. get() asks its two providers for the OkHttpClient and then the
 * ApiUrlPreferences, and passes both to AppModule.provideRetrofit, which reads the base URL from
 * the preferences. Each get() builds a new Retrofit, so it uses the URL stored at that moment.
 */
package com.pelravo.android.di;

import com.pelravo.android.preferences.ApiUrlPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ApiUrlPreferences> settingsProvider;

  public AppModule_ProvideRetrofitFactory(AppModule module, Provider<OkHttpClient> clientProvider,
      Provider<ApiUrlPreferences> settingsProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  public static AppModule_ProvideRetrofitFactory create(AppModule module,
      Provider<OkHttpClient> clientProvider, Provider<ApiUrlPreferences> settingsProvider) {
    return new AppModule_ProvideRetrofitFactory(module, clientProvider, settingsProvider);
  }

  // Static form for callers that already hold both values; a null result from the module throws a
  // NullPointerException.
  public static Retrofit provideRetrofit(AppModule instance, OkHttpClient client,
      ApiUrlPreferences settings) {
    return Preconditions.checkNotNull(instance.provideRetrofit(client, settings), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, clientProvider.get(), settingsProvider.get());
  }
}
