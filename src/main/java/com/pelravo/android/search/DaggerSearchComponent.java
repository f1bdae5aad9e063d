/*
 * Builds and holds the objects the search screens depend on. Builder collects four modules: only
 * the AppModule is required, and the other three fall back to new instances. The constructor calls
 * initialize once to build a chain of providers, and each inject method fills a screen's or
 * fragment's fields from them through the members-injector static setters. Every provider is
 * wrapped by DoubleCheck.provider, so each dependency is created on its first get and the same
 * instance is returned afterwards. All objects injected from one component therefore share one
 * SharedPreferences, SearchManager, HistoryManager and FavoriteManager.
 */
package com.pelravo.android.search;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.BaseActivityMembersInjector;
import com.pelravo.android.FeatureFlags;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.api.SearchRepositoryFactory;
import com.pelravo.android.database.sqlite.SqliteService;
import com.pelravo.android.di.ApiServiceFactory;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideAppHelperFactory;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;
import com.pelravo.android.di.AppModule_ProvideHttpClientFactory;
import com.pelravo.android.di.AppModule_ProvideOnlineServiceFactory;
import com.pelravo.android.di.AppModule_ProvidePreferencesFactory;
import com.pelravo.android.di.AppModule_ProvideRetrofitFactory;
import com.pelravo.android.di.SharedPreferencesFactory;
import com.pelravo.android.di.SqliteServiceFactory;
import com.pelravo.android.favorites.FavoriteListFragment;
import com.pelravo.android.favorites.FavoriteListFragment_MembersInjector;
import com.pelravo.android.favorites.FavoriteManager;
import com.pelravo.android.favorites.FavoriteManagerFactory;
import com.pelravo.android.favorites.FavoriteModule;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.history.HistoryManager_Factory;
import com.pelravo.android.history.HistoryModule;
import com.pelravo.android.preferences.ApiUrlPreferences;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class DaggerSearchComponent implements SearchComponent {
  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<FeatureFlags> featureFlagsProvider;

  private Provider<SqliteService> sqliteServiceProvider;

  private Provider<OkHttpClient> httpClientProvider;

  private Provider<ApiUrlPreferences> settingsProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<OnlineService> onlineServiceProvider;

  private Provider<EventBus> eventBusProvider;

  /**
   * Set in initialize to the widest node of the graph: SQLite, online service, event bus and
   * preferences must already be set when it is built.
   */
  private Provider<SearchRepositoryFactory> searchRepositoryProvider;

  private Provider<SearchManager> searchManagerProvider;

  private Provider<HistoryManager> historyManagerProvider;

  private Provider<FavoriteManager> favoritesManagerProvider;

  /**
   * Private, so instances come only from Builder.build, which has already filled in any missing
   * optional module before calling this.
   */
  private DaggerSearchComponent(AppModule appModuleParam, SearchModule networkModuleParam,
      HistoryModule storageModuleParam, FavoriteModule favoritesModuleParam) {

    // initialize runs exactly once here, so every provider field is set before any inject method
    // can be called on this component.
    initialize(appModuleParam, networkModuleParam, storageModuleParam, favoritesModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are built in dependency order, each wrapped by DoubleCheck.provider. Moving one above the
   * providers it uses would pass an unset (null) field.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam,
      final SearchModule networkModuleParam,
      final HistoryModule storageModuleParam, final FavoriteModule favoritesModuleParam) {

    // The application provider is first because preferences, feature flags, history and favorites
    // all take it as an input.
    this.applicationProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));

    // Preferences feed most later providers, and DoubleCheck makes all of them receive the same
    // SharedPreferences instance.
    this.preferencesProvider = dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider));

    this.featureFlagsProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideAppHelperFactory.create(appModuleParam, applicationProvider, preferencesProvider));

    this.sqliteServiceProvider = dagger.internal.DoubleCheck.provider(SqliteServiceFactory.create(appModuleParam, preferencesProvider));

    this.httpClientProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));

    this.settingsProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvidePreferencesFactory.create(appModuleParam, preferencesProvider));

    // Retrofit takes both the HTTP client and the API URL settings, so both providers are assigned
    // above this line.
    this.retrofitProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(appModuleParam, httpClientProvider, settingsProvider));

    this.onlineServiceProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideOnlineServiceFactory.create(appModuleParam, retrofitProvider));

    this.eventBusProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));

    this.searchRepositoryProvider = dagger.internal.DoubleCheck.provider(ApiServiceFactory.create(appModuleParam,
        sqliteServiceProvider, onlineServiceProvider, eventBusProvider, preferencesProvider));

    // SearchManager comes from the module passed as networkModuleParam, which holds a
    // SearchModule, and its repository and preferences providers.
    this.searchManagerProvider =
        dagger.internal.DoubleCheck.provider(SearchManagerFactory.create(networkModuleParam, searchRepositoryProvider, preferencesProvider));

    // History and favorites each use their own module with the shared preferences and application
    // providers.
    this.historyManagerProvider =
        dagger.internal.DoubleCheck.provider(HistoryManager_Factory.create(storageModuleParam, preferencesProvider, applicationProvider));

    this.favoritesManagerProvider =
        dagger.internal.DoubleCheck.provider(FavoriteManagerFactory.create(favoritesModuleParam, preferencesProvider, applicationProvider));
  }

  /**
   * Each public inject delegates to a private helper that returns the same instance; the return
   * value is not used here.
   */
  @Override
  public void inject(SearchActivity searchActivity) {
    injectSearchActivity(searchActivity);
  }

  @Override
  public void inject(SearchResultActivity searchResultActivity) {
    injectSearchResultActivity(searchResultActivity);
  }

  @Override
  public void inject(SearchResultFragment fragment) {
    injectSearchResultFragment(fragment);
  }

  @Override
  public void inject(FavoriteListFragment fragment) {
    injectFavoriteListFragment(fragment);
  }

  private FavoriteListFragment injectFavoriteListFragment(FavoriteListFragment instance) {
    FavoriteListFragment_MembersInjector.injectFavoriteManager(instance, favoritesManagerProvider.get());
    return instance;
  }

  /**
   * Base-activity fields are set first, then the SearchActivity fields. Preferences go to two
   * separate fields, both taken from the memoized provider, so they hold the same instance.
   */
  private SearchActivity injectSearchActivity(SearchActivity instance) {
    BaseActivityMembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivityMembersInjector.injectFeatureFlags(instance, featureFlagsProvider.get());
    BaseActivityMembersInjector.injectApplication(instance, applicationProvider.get());
    SearchActivityMembersInjector.injectSearchManager(instance, searchManagerProvider.get());
    SearchActivityMembersInjector.injectPreferences(instance, preferencesProvider.get());
    SearchActivityMembersInjector.injectOnlineService(instance, onlineServiceProvider.get());
    SearchActivityMembersInjector.injectSqliteService(instance, sqliteServiceProvider.get());
    SearchActivityMembersInjector.injectHistoryManager(instance, historyManagerProvider.get());
    return instance;
  }

  /**
   * Same base-activity step as for SearchActivity, then only the search manager and preferences
   * specific to the result screen.
   */
  private SearchResultActivity injectSearchResultActivity(SearchResultActivity instance) {
    BaseActivityMembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivityMembersInjector.injectFeatureFlags(instance, featureFlagsProvider.get());
    BaseActivityMembersInjector.injectApplication(instance, applicationProvider.get());
    SearchResultActivityMembersInjector.injectSearchManager(instance, searchManagerProvider.get());
    SearchResultActivityMembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  /**
   * The three managers come from the same providers used for the activities and
   * FavoriteListFragment, so the fragment shares their instances.
   */
  private SearchResultFragment injectSearchResultFragment(SearchResultFragment instance) {
    SearchResultFragment_MembersInjector.injectSearchManager(instance, searchManagerProvider.get());
    SearchResultFragment_MembersInjector.injectFavoritesManager(instance, favoritesManagerProvider.get());
    SearchResultFragment_MembersInjector.injectHistoryManager(instance, historyManagerProvider.get());
    return instance;
  }

  /**
   * Setters reject null, so a module, once set, cannot be cleared again. build supplies defaults
   * for every module except AppModule.
   */
  public static final class Builder {
    private AppModule appModule;

    private SearchModule networkModule;

    private HistoryModule storageModule;

    private FavoriteModule favoritesModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException on a null module, before the field is assigned.
      dagger.internal.Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    public Builder networkModule(SearchModule networkModule) {
      dagger.internal.Preconditions.checkNotNull(networkModule);
      this.networkModule = networkModule;
      return this;
    }

    public Builder storageModule(HistoryModule storageModule) {
      dagger.internal.Preconditions.checkNotNull(storageModule);
      this.storageModule = storageModule;
      return this;
    }

    public Builder favoritesModule(FavoriteModule favoritesModule) {
      dagger.internal.Preconditions.checkNotNull(favoritesModule);
      this.favoritesModule = favoritesModule;
      return this;
    }

    public SearchComponent build() {
      // AppModule has no default; build throws IllegalStateException if appModule was never
      // called.
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The three optional modules are created with their no-argument constructors only when they
      // were not supplied.
      if (networkModule == null) {
        this.networkModule = new SearchModule();
      }
      if (storageModule == null) {
        this.storageModule = new HistoryModule();
      }
      if (favoritesModule == null) {
        this.favoritesModule = new FavoriteModule();
      }
      return new DaggerSearchComponent(appModule, networkModule, storageModule, favoritesModule);
    }
  }
}
