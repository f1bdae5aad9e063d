/*
 * Wires the quiz object graph in Dagger's generated style. initialize builds one memoizing
 * provider per dependency and feeds earlier providers into later ones; inject then hands the
 * shared QuizRepository to a QuizFragment. Callers get an instance through builder(), which
 * requires an AppModule and supplies a default QuizModule. Every provider is wrapped in
 * DoubleCheck, so each dependency is created at most once per component, on its first get(), and
 * all fragments injected by one component share the same repository.
 */
package com.pelravo.android.quizgame;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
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

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class DaggerQuizComponent implements QuizComponent {
  private Provider<EventBus> provideEventBusProvider;

  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<ApiUrlPreferences> provideApiUrlPreferencesProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<OnlineService> provideOnlineServiceProvider;

  private Provider<QuizRepository> quizRepositoryProvider;

  /**
   * Private so that instances come only from Builder.build, which has already checked the modules.
   */
  private DaggerQuizComponent(AppModule appModule, QuizModule quizModule) {

    initialize(appModule, quizModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before it is passed to a later factory, for
   * example the Application provider before the SharedPreferences one, or the later factory would
   * capture null. Nothing is created here; objects are built lazily when a provider's get() first
   * runs.
   */
  private void initialize(AppModule appModule, QuizModule quizModule) {
    this.provideEventBusProvider =
        DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModule));
    this.provideHttpClientProvider =
        DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModule));
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModule));
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            SharedPreferencesFactory.create(appModule, provideApplicationProvider));
    this.provideApiUrlPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesFactory.create(appModule, provideSharedPreferencesProvider));
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(
                appModule, provideHttpClientProvider, provideApiUrlPreferencesProvider));
    this.provideOnlineServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideOnlineServiceFactory.create(
                appModule, provideRetrofitProvider));
    // The repository's chain pulls in the event bus, online service, application and Retrofit on
    // its first get(), and through those also the HTTP client and the preferences.
    this.quizRepositoryProvider =
        DoubleCheck.provider(
            QuizRepository_Factory.create(
                quizModule,
                provideEventBusProvider,
                provideOnlineServiceProvider,
                provideApplicationProvider,
                provideRetrofitProvider));
  }

  @Override
  public void inject(QuizFragment fragment) {
    injectQuizFragment(fragment);
  }

  /**
   * Sets the fragment's repository field through the members injector's static helper; the
   * DoubleCheck wrapper returns the same instance on every call.
   */
  private QuizFragment injectQuizFragment(QuizFragment instance) {
    QuizFragment_MembersInjector.injectRepository(instance, quizRepositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private QuizModule quizModule;

    private Builder() {}

    /**
     * Rejects null with a NullPointerException at once, rather than at build time.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder quizModule(QuizModule quizModule) {
      this.quizModule = Preconditions.checkNotNull(quizModule);
      return this;
    }

    /**
     * A missing AppModule makes checkBuilderRequirement throw IllegalStateException. A missing
     * QuizModule is replaced by a fresh one, which its implicit no-argument constructor allows.
     */
    public QuizComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (quizModule == null) {
        this.quizModule = new QuizModule();
      }
      return new DaggerQuizComponent(appModule, quizModule);
    }
  }
}
