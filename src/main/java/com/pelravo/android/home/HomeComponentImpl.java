/*
 * Implements HomeComponent by building one provider for each dependency of the home screen and
 * injecting four of them into HomeFragment. initialize creates the providers in dependency order:
 * the application and preferences before Retrofit and the online service, and the database before
 * its DAO. Each provider is wrapped in DoubleCheck, so its object is created on the first get and
 * shared by later gets within this component. The Builder requires an AppModule and creates
 * default home, history and popular-words modules when none is set.
 */
package com.pelravo.android.home;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.FeatureFlags;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.api.SearchRepositoryFactory;
import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.database.room.AppDatabase;
import com.pelravo.android.database.sqlite.SqliteService;
import com.pelravo.android.di.ApiServiceFactory;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideAppHelperFactory;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideDaoFactory;
import com.pelravo.android.di.AppModule_ProvideDatabaseFactory;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;
import com.pelravo.android.di.AppModule_ProvideHttpClientFactory;
import com.pelravo.android.di.AppModule_ProvideOnlineServiceFactory;
import com.pelravo.android.di.AppModule_ProvidePreferencesFactory;
import com.pelravo.android.di.AppModule_ProvideRetrofitFactory;
import com.pelravo.android.di.SharedPreferencesFactory;
import com.pelravo.android.di.SqliteServiceFactory;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.history.HistoryManager_Factory;
import com.pelravo.android.history.HistoryModule;
import com.pelravo.android.popularwords.PopularWordsModule;
import com.pelravo.android.popularwords.PopularWordsModuleFactory;
import com.pelravo.android.popularwords.PopularWordsRepository;
import com.pelravo.android.preferences.ApiUrlPreferences;

import okhttp3.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class HomeComponentImpl implements HomeComponent {
    /**
     * Each provider field is set once in initialize. No object behind it is created before its
     * first get.
     */
    private Provider<EventBus> eventBusProvider;

    private Provider<OkHttpClient> httpClientProvider;

    private Provider<Application> applicationProvider;

    private Provider<SharedPreferences> preferencesProvider;

    private Provider<ApiUrlPreferences> sessionStoreProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<OnlineService> onlineServiceProvider;

    private Provider<AppDatabase> appDatabaseProvider;

    private Provider<ContentDao> contentCacheProvider;

    private Provider<DailyContentLoader> dailyContentLoaderProvider;

    private Provider<HistoryManager> historyManagerProvider;

    private Provider<SqliteService> sqliteServiceProvider;

    private Provider<SearchRepositoryFactory> wordServiceProvider;

    private Provider<PopularWordsRepository> popularWordsProvider;

    private Provider<FeatureFlags> featureFlagsProvider;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so instances come only from Builder.build, which always passes all four modules.
     */
    private HomeComponentImpl(AppModule appModuleParam, HomeModule homeModuleParam, HistoryModule repositoryModuleParam, PopularWordsModule popularWordsModuleParam) {

        initialize(appModuleParam, homeModuleParam, repositoryModuleParam, popularWordsModuleParam);

    }

    private void initialize(final AppModule appModuleParam, final HomeModule homeModuleParam, final HistoryModule repositoryModuleParam, final PopularWordsModule popularWordsModuleParam) {

        // DoubleCheck memoizes: the first get calls the factory, and later gets return the same
        // instance, with locking so two threads still get one object.
        this.eventBusProvider = DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));

        this.httpClientProvider = DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));

        this.applicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));

        // Preferences take the application provider, so that provider must already exist here. The
        // same order rule holds for every provider passed to a later factory.
        this.preferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider));

        this.sessionStoreProvider = DoubleCheck.provider(AppModule_ProvidePreferencesFactory.create(appModuleParam, preferencesProvider));

        // Retrofit is built from the HTTP client and the API URL preferences. The online service
        // below, and through it the loader and the word service, share this one Retrofit.
        this.retrofitProvider = DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(appModuleParam, httpClientProvider, sessionStoreProvider));

        this.onlineServiceProvider = DoubleCheck.provider(AppModule_ProvideOnlineServiceFactory.create(appModuleParam, retrofitProvider));

        this.appDatabaseProvider = DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(appModuleParam, applicationProvider));

        this.contentCacheProvider = DoubleCheck.provider(AppModule_ProvideDaoFactory.create(appModuleParam, appDatabaseProvider));
        // The loader is scoped here, so every fragment injected by this component gets the same
        // DailyContentLoader and sees its cached result.
        this.dailyContentLoaderProvider = DoubleCheck.provider(DailyContentLoaderFactory.create(homeModuleParam,
                eventBusProvider, onlineServiceProvider, contentCacheProvider));

        this.historyManagerProvider = DoubleCheck.provider(HistoryManager_Factory.create(repositoryModuleParam, preferencesProvider, applicationProvider));

        this.sqliteServiceProvider = DoubleCheck.provider(SqliteServiceFactory.create(appModuleParam, preferencesProvider));

        // The search repository factory needs the SQLite service, online service, event bus and
        // preferences. The popular-words repository on the next step depends on it.
        this.wordServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(appModuleParam, sqliteServiceProvider, onlineServiceProvider, eventBusProvider, preferencesProvider));

        this.popularWordsProvider = DoubleCheck.provider(PopularWordsModuleFactory.create(popularWordsModuleParam, preferencesProvider, wordServiceProvider));

        // FeatureFlags is built from the application and the preferences.
        this.featureFlagsProvider = DoubleCheck.provider(AppModule_ProvideAppHelperFactory.create(appModuleParam, applicationProvider, preferencesProvider));

    }

    private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragment_MembersInjector.injectDailyContentLoader(instance, dailyContentLoaderProvider.get());
        HomeFragment_MembersInjector.injectHistoryManager(instance, historyManagerProvider.get());
        HomeFragment_MembersInjector.injectPopularWords(instance, popularWordsProvider.get());
        HomeFragment_MembersInjector.injectFeatureFlags(instance, featureFlagsProvider.get());

        return instance;
    }

    @Override
    public void inject(HomeFragment fragment) {
        injectHomeFragment(fragment);
    }

    /**
     * Collects the modules. Each setter rejects null at once, so a module that was never set stays
     * null until build.
     */
    public static final class Builder {
        private AppModule appModule;

        private HomeModule homeModule;

        private HistoryModule repositoryModule;

        private PopularWordsModule popularWordsModule;

        private Builder() {

        }

        public Builder setAppModule(AppModule appModule) {
            Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

        public Builder setHomeModule(HomeModule homeModule) {
            Preconditions.checkNotNull(homeModule);
            this.homeModule = homeModule;
            return this;
        }

        public Builder setRepositoryModule(HistoryModule repositoryModule) {
            Preconditions.checkNotNull(repositoryModule);
            this.repositoryModule = repositoryModule;
            return this;
        }

        public Builder setPopularWordsModule(PopularWordsModule popularWordsModule) {
            Preconditions.checkNotNull(popularWordsModule);
            this.popularWordsModule = popularWordsModule;
            return this;
        }

        public HomeComponent build() {
            // Throws IllegalStateException when no AppModule was set; unlike the other three
            // modules, it gets no default.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            if (repositoryModule == null) {
                this.repositoryModule = new HistoryModule();
            }
            if (homeModule == null) {
                this.homeModule = new HomeModule();
            }
            if (popularWordsModule == null) {
                this.popularWordsModule = new PopularWordsModule();
            }
            // Each build makes a new component with its own providers, so its singletons are
            // shared within that component only.
            return new HomeComponentImpl(appModule, homeModule, repositoryModule, popularWordsModule);
        }
    }

}
