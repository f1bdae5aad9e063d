/*
 * Implements AppComponent. Builder.build() takes an AppModule and an optional WordGuessModule,
 * initialize() turns each module factory into a provider, and inject() hands a WordGuessFragment
 * its WordGuessRepository. Every provider is wrapped by DoubleCheck, so a binding is created on
 * the first get() and the same instance is returned afterwards for the life of this component.
 * Nothing is constructed until the first injection pulls the repository, which in turn pulls the
 * event bus, the application, and the Retrofit and online-service chain.
 */
package com.pelravo.android.di3;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;
import com.pelravo.android.di.AppModule_ProvideHttpClientFactory;
import com.pelravo.android.di.AppModule_ProvideOnlineServiceFactory;
import com.pelravo.android.di.AppModule_ProvidePreferencesFactory;
import com.pelravo.android.di.AppModule_ProvideRetrofitFactory;
import com.pelravo.android.di.SharedPreferencesFactory;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.preferences.ApiUrlPreferences;

import okhttp3.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> application;

  private Provider<SharedPreferences> preferences;

  private Provider<ApiUrlPreferences> settings;

  private Provider<Retrofit> retrofit;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<OnlineService> onlineService;

  private Provider<EventBus> eventBus;

  private Provider<WordGuessRepository> repository;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The first call builds the repository and its whole dependency chain; later calls reuse the
   * cached instance.
   */
  private WordGuessFragment injectWordGuessFragment(WordGuessFragment instance) {
    WordGuessFragment_MembersInjector.injectRepository(instance, repository.get());

    return instance;
  }

  /**
   * Private, so instances come only from Builder.build().
   */
  private DaggerAppComponent(AppModule appModuleParam, WordGuessModule networkModuleParam) {

    initialize(appModuleParam, networkModuleParam);
  }

  /**
   * Order matters: each factory receives the provider fields as they stand at this moment, so a
   * provider must be assigned before any factory that takes it. For example, application comes
   * before preferences, preferences before settings, and retrofit before onlineService and
   * repository; otherwise the factory would hold null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final WordGuessModule networkModuleParam) {

    this.eventBus = DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));

    this.okHttpClient =
        DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));

    this.application =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));

    this.preferences =
        DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, application));

    this.settings =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesFactory.create(appModuleParam, preferences));

    // Retrofit depends on both the HTTP client and the API URL settings, so both must already be
    // set.
    this.retrofit =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(appModuleParam, okHttpClient, settings));

    this.onlineService =
        DoubleCheck.provider(AppModule_ProvideOnlineServiceFactory.create(appModuleParam, retrofit));

    this.repository =
        DoubleCheck.provider(
            WordGuessModule_ProvideRepositoryFactory.create(
                networkModuleParam, eventBus, onlineService, application, retrofit));
  }

  @Override
  public void inject(WordGuessFragment fragment) {
    injectWordGuessFragment(fragment);
  }

  public static final class Builder {
    private AppModule appModule;

    private WordGuessModule networkModule;

    private Builder() {}

    /**
     * checkNotNull rejects null at once with a NullPointerException instead of failing later in
     * build().
     */
    public Builder setAppModule(AppModule builder) {
      this.appModule = Preconditions.checkNotNull(builder);
      return this;
    }

    public Builder setNetworkModule(WordGuessModule builder) {
      this.networkModule = Preconditions.checkNotNull(builder);
      return this;
    }

    /**
     * appModule is required and build() throws IllegalStateException if it was never set.
     * networkModule falls back to a fresh WordGuessModule.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (networkModule == null) {
        this.networkModule = new WordGuessModule();
      }
      return new DaggerAppComponent(appModule, networkModule);
    }
  }
}
