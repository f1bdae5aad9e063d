package com.pelravo.android.crosswordgame;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.crosswordgame.model.CollectionCrosswordFragment;
import com.pelravo.android.crosswordgame.model.CollectionCrosswordFragmentMembersInjector;
import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.database.room.AppDatabase;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideDaoFactory;
import com.pelravo.android.di.AppModule_ProvideDatabaseFactory;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;
import com.pelravo.android.di.AppModule_ProvideHttpClientFactory;
import com.pelravo.android.di.AppModule_ProvideOnlineServiceFactory;
import com.pelravo.android.di.AppModule_ProvidePreferencesFactory;
import com.pelravo.android.di.AppModule_ProvideRetrofitFactory;
import com.pelravo.android.di.SharedPreferencesFactory;
import com.pelravo.android.preferences.ApiUrlPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Dagger component wiring AppModule and CrosswordModule: the app's API service and the Room DAO
 * go into the one CrosswordRepository that every crossword screen receives.
 */
public final class CrosswordComponentImpl implements CrosswordComponent {
  private Provider<EventBus> eventBusProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<ApiUrlPreferences> settingsProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<OnlineService> onlineServiceProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<ContentDao> contentDaoProvider;

  private Provider<CrosswordRepository> crosswordRepositoryProvider;

  /**
   * Private: a component is built only through Builder, which checks appModule first.
   */
  private CrosswordComponentImpl(AppModule appModuleParam, CrosswordModule crosswordModuleParam) {
    initialize(appModuleParam, crosswordModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are built in dependency order; DoubleCheck makes each one a single instance for the
   * life of this component.
   */
  private void initialize(final AppModule appModuleParam, final CrosswordModule crosswordModuleParam) {
    // Order matters: each provider must exist before any provider that takes it as an argument.
    // For example, retrofit comes after both the HTTP client and the settings.
    this.eventBusProvider =
        DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
    this.okHttpClientProvider =
        DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));
    this.applicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    this.sharedPreferencesProvider =
        DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider));
    this.settingsProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesFactory.create(appModuleParam, sharedPreferencesProvider));
    this.retrofitProvider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(appModuleParam, okHttpClientProvider, settingsProvider));
    this.onlineServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideOnlineServiceFactory.create(appModuleParam, retrofitProvider));
    // The Room database and its DAO use the same application provider as the preferences. Through
    // DoubleCheck, each is created at most once per component, on first use.
    this.appDatabaseProvider =
        DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(appModuleParam, applicationProvider));
    this.contentDaoProvider =
        DoubleCheck.provider(AppModule_ProvideDaoFactory.create(appModuleParam, appDatabaseProvider));
    // One repository per component, so the daily, collection and crossword screens share its
    // state. A second component built elsewhere would hold a repository of its own.
    this.crosswordRepositoryProvider =
        DoubleCheck.provider(
            CrosswordRepository_Factory.create(
                crosswordModuleParam,
                eventBusProvider,
                onlineServiceProvider,
                contentDaoProvider,
                applicationProvider));
  }

  @Override
  public void inject(DailyCrosswordFragment fragment) {
    // A fresh members injector on each call. The repository it sets is still the one instance held
    // by this component.
    new DailyCrosswordFragmentMembersInjector(crosswordRepositoryProvider).injectMembers(fragment);
  }

  @Override
  public void inject(CollectionCrosswordFragment fragment) {
    new CollectionCrosswordFragmentMembersInjector(crosswordRepositoryProvider).injectMembers(fragment);
  }

  @Override
  public void inject(CrosswordFragment fragment) {
    new CrosswordFragmentMembersInjector(crosswordRepositoryProvider).injectMembers(fragment);
  }

  public static final class Builder {
    private AppModule appModule;

    private CrosswordModule crosswordModule;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      // A null module fails here with a NullPointerException, not later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder crosswordModule(CrosswordModule crosswordModule) {
      this.crosswordModule = Preconditions.checkNotNull(crosswordModule);
      return this;
    }

    /**
     * appModule is required; crosswordModule has no state, so a fresh one is used when unset.
     */
    public CrosswordComponent build() {
      // Throws IllegalStateException when appModule was never set.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (crosswordModule == null) {
        // The builder keeps this module, so a second build call reuses it.
        this.crosswordModule = new CrosswordModule();
      }
      return new CrosswordComponentImpl(appModule, crosswordModule);
    }
  }
}
