/*
 * Builds the object graph that gives WordService its QuoteFetcher. initialize wraps every factory
 * in DoubleCheck.provider, so each object is created on its first get() and then reused for the
 * life of this component instance only. Two chains feed the fetcher. The application leads to
 * SharedPreferences, then ApiUrlPreferences, then Retrofit (with the OkHttpClient), then
 * OnlineService. The application also leads to the database and its ContentDao. QuoteFetcher is
 * made from these plus the event bus. A component built anew yields new instances of everything.
 */
package com.pelravo.android.widget;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.api.OnlineService;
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

import okhttp3.OkHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerWordServiceComponent implements WordServiceComponent {
  // Each field holds a DoubleCheck wrapper, so repeated get() calls return one shared instance.
  private Provider<EventBus> eventBus;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<Application> application;

  private Provider<SharedPreferences> preferences;

  private Provider<ApiUrlPreferences> preferenceStore;

  private Provider<Retrofit> retrofit;

  private Provider<OnlineService> onlineService;

  private Provider<AppDatabase> database;

  private Provider<ContentDao> wordRepository;

  private Provider<QuoteFetcher> quoteFetcher;

  private DaggerWordServiceComponent(AppModule appModuleParam, WidgetModule widgetModuleParam) {

    initialize(appModuleParam, widgetModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // The order of assignments matters. Each create() receives a provider field's current value, so
  // a field must be set before any factory that takes it. Moving the preferences line above
  // application would hand it a null provider.
  private void initialize(final AppModule appModuleParam, final WidgetModule widgetModuleParam) {
    this.eventBus = DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));

    this.okHttpClient = DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));

    this.application = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));

    this.preferences = DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, application));

    this.preferenceStore = DoubleCheck.provider(AppModule_ProvidePreferencesFactory.create(appModuleParam, preferences));

    // Retrofit needs both the HTTP client and the ApiUrlPreferences, so both are assigned above.
    this.retrofit = DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(appModuleParam, okHttpClient, preferenceStore));

    this.onlineService = DoubleCheck.provider(AppModule_ProvideOnlineServiceFactory.create(appModuleParam, retrofit));

    this.database = DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(appModuleParam, application));

    this.wordRepository = DoubleCheck.provider(AppModule_ProvideDaoFactory.create(appModuleParam, database));

    // QuoteFetcher is the only object here built by WidgetModule; all the others come from
    // AppModule.
    this.quoteFetcher = DoubleCheck.provider(QuoteFetcherFactory.create(widgetModuleParam, eventBus, onlineService, wordRepository));
  }

  @Override
  public void inject(WordService wordService) {
    injectWordService(wordService);
  }

  private WordService injectWordService(WordService instance) {
    // The first get() builds QuoteFetcher and, lazily, the whole chain it depends on.
    WordServiceMembersInjector.injectQuoteFetcher(instance, quoteFetcher.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private WidgetModule widgetModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module fails here with a NullPointerException, not later at build time.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
    
    public Builder widgetModule(WidgetModule widgetModule) {
      this.widgetModule = Preconditions.checkNotNull(widgetModule);
      return this;
    }
    
    public WordServiceComponent build() {
      // Throws IllegalStateException if appModule was never set. WidgetModule is optional because
      // it has a no-argument constructor.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (widgetModule == null) {
        this.widgetModule = new WidgetModule();
      }
      return new DaggerWordServiceComponent(appModule, widgetModule);
    }
  }
}
