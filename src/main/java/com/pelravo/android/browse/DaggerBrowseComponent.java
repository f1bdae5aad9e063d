/*
 * Dagger component implementation that builds the browse object graph and injects the shared
 * BrowseDataLoader into fragments and adapters. initialize wires the factories in dependency order
 * and wraps each one in DoubleCheck, so each binding is created at most once per component
 * instance. The HTTP client and the preference store feed Retrofit, Retrofit feeds OnlineService,
 * and that service together with the EventBus feeds the loader. Both inject methods read the same
 * loader provider, so a fragment and its adapters share one loader. The Builder requires an
 * AppModule and creates a BrowseModule when none is given.
 */
package com.pelravo.android.browse;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.adapter.WordListAdapter;
import com.pelravo.android.adapter.WordListAdapter_MembersInjector;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;
import com.pelravo.android.di.AppModule_ProvideHttpClientFactory;
import com.pelravo.android.di.AppModule_ProvideOnlineServiceFactory;
import com.pelravo.android.di.AppModule_ProvidePreferencesFactory;
import com.pelravo.android.di.AppModule_ProvideRetrofitFactory;
import com.pelravo.android.di.SharedPreferencesFactory;
import com.pelravo.android.preferences.ApiUrlPreferences;

import okhttp3.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class DaggerBrowseComponent implements BrowseComponent {
  private Provider<EventBus> eventBusProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<ApiUrlPreferences> preferenceStoreProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<OnlineService> onlineServiceProvider;

  private Provider<BrowseDataLoader> browseDataLoaderProvider;

  private DaggerBrowseComponent(AppModule appModuleParam, BrowseModule browseModuleParam) {

    initialize(appModuleParam, browseModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider field is passed to later factories at creation time, so it must
   * be assigned first. For example, sharedPreferencesProvider needs applicationProvider, and
   * retrofitProvider needs both the client and preference-store providers.
   */
  private void initialize(final AppModule appModuleParam, final BrowseModule browseModuleParam) {
    this.eventBusProvider = DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
    this.okHttpClientProvider = DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));
    this.applicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    this.sharedPreferencesProvider =
        DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider));
    this.preferenceStoreProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesFactory.create(
                appModuleParam, sharedPreferencesProvider));
    this.retrofitProvider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(
                appModuleParam, okHttpClientProvider, preferenceStoreProvider));
    this.onlineServiceProvider =
        DoubleCheck.provider(AppModule_ProvideOnlineServiceFactory.create(appModuleParam, retrofitProvider));
    this.browseDataLoaderProvider =
        DoubleCheck.provider(
            BrowseDataLoader_Factory.create(
                browseModuleParam, eventBusProvider, onlineServiceProvider));
  }

  @Override
  public void inject(BrowseFragment browseFragment) {
    injectBrowseFragment(browseFragment);
  }

  @Override
  public void inject(WordListAdapter wordListAdapter) {
    injectBrowseAdapter(wordListAdapter);
  }

  private BrowseFragment injectBrowseFragment(BrowseFragment instance) {
    BrowseFragment_MembersInjector.injectDataLoader(instance, browseDataLoaderProvider.get());
    return instance;
  }

  /**
   * Gives the adapter the same scoped loader instance the fragment receives.
   */
  private WordListAdapter injectBrowseAdapter(WordListAdapter instance) {
    WordListAdapter_MembersInjector.injectRepository(instance, browseDataLoaderProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private BrowseModule browseModule;

    private Builder() {
    }

    public BrowseComponent build() {
      // Fails the build when setAppModule was never called, since AppModule has no default here.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // A default BrowseModule is created when setBrowseModule was not called.
      if (browseModule == null) {
        this.browseModule = new BrowseModule();
      }
      return new DaggerBrowseComponent(appModule, browseModule);
    }

    public Builder setAppModule(AppModule appModule) {
      // A null module is rejected here with checkNotNull instead of later at build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setBrowseModule(BrowseModule browseModule) {
      this.browseModule = Preconditions.checkNotNull(browseModule);
      return this;
    }
  }
}
