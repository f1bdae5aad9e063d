package com.pelravo.android.audiorecording;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;
import com.pelravo.android.di.AppModule_ProvideHttpClientFactory;
import com.pelravo.android.di.AppModule_ProvideOnlineServiceFactory;
import com.pelravo.android.di.AppModule_ProvidePreferencesFactory;
import com.pelravo.android.di.AppModule_ProvideRetrofitFactory;
import com.pelravo.android.di.SharedPreferencesFactory;
import com.pelravo.android.preferences.ApiUrlPreferences;
import com.pelravo.android.registration.RegistrationManager;
import com.pelravo.android.registration.RegistrationModule;
import com.pelravo.android.registration.RegistrationModuleFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Wires the audio graph. Each provider is wrapped in DoubleCheck, so the AudioRepository and the
 * RegistrationManager (and the network objects under them) are each created once per component.
 */
public final class DaggerAudioComponent implements AudioComponent {
  private Provider<EventBus> eventBusProvider;

  private Provider<Application> applicationProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<ApiUrlPreferences> apiUrlPreferencesProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<OnlineService> onlineServiceProvider;

  /**
   * Provides the AudioRepository that every inject method hands out.
   */
  private Provider<AudioRepository> presenterProvider;

  private Provider<RegistrationManager> registrationManagerProvider;

  /**
   * Private: instances come only from Builder.build.
   */
  private DaggerAudioComponent(AppModule appModuleParam, AudioModule audioModuleParam,
      RegistrationModule registrationModuleParam) {
    initialize(appModuleParam, audioModuleParam, registrationModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is assigned before the ones built from it (preferences need the
   * application, retrofit the client and the API URL, the repository and the manager the service).
   */
  private void initialize(final AppModule appModuleParam, final AudioModule audioModuleParam,
      final RegistrationModule registrationModuleParam) {
    // DoubleCheck creates the instance on the first get and returns that same one afterwards, even
    // under concurrent gets.
    this.eventBusProvider = DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
    this.applicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    this.okHttpClientProvider =
        DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));
    // Built from applicationProvider, so that must be assigned first.
    this.sharedPreferencesProvider =
        DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider));
    this.apiUrlPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesFactory.create(appModuleParam, sharedPreferencesProvider));
    // The Retrofit instance is created once per component, so its base URL stays fixed for the
    // component's lifetime.
    this.retrofitProvider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(
                appModuleParam, okHttpClientProvider, apiUrlPreferencesProvider));
    this.onlineServiceProvider =
        DoubleCheck.provider(AppModule_ProvideOnlineServiceFactory.create(appModuleParam, retrofitProvider));
    // The repository and the registration manager share one OnlineService instance.
    this.presenterProvider =
        DoubleCheck.provider(
            AudioModule_PresenterFactory.create(
                audioModuleParam, eventBusProvider, applicationProvider, onlineServiceProvider));
    this.registrationManagerProvider =
        DoubleCheck.provider(
            RegistrationModuleFactory.create(
                registrationModuleParam, eventBusProvider, onlineServiceProvider));
  }

  @Override
  public void inject(AudioRecordingActivity activity) {
    injectAudioRecordingActivity(activity);
  }

  @Override
  public void inject(DashboardFragment fragment) {
    injectDashboardFragment(fragment);
  }

  @Override
  public void inject(RecordPronounFragment fragment) {
    injectRecordPronounFragment(fragment);
  }

  @Override
  public void inject(ReviewPronounFragment fragment) {
    injectReviewPronounFragment(fragment);
  }

  private AudioRecordingActivity injectAudioRecordingActivity(AudioRecordingActivity instance) {
    // The activity and every tab get the same repository instance from this component.
    instance.userSession = presenterProvider.get();
    instance.loginManager = registrationManagerProvider.get();
    return instance;
  }

  private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
    instance.contributionSession = presenterProvider.get();
    return instance;
  }

  private RecordPronounFragment injectRecordPronounFragment(RecordPronounFragment instance) {
    // Set through the members injector, while the activity and the dashboard fields are written
    // directly.
    RecordPronounMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  private ReviewPronounFragment injectReviewPronounFragment(ReviewPronounFragment instance) {
    ReviewPronounMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private AudioModule audioModule;

    private RegistrationModule registrationModule;

    /**
     * Only builder() creates one.
     */
    private Builder() {}

    /**
     * AppModule is required and build throws without it; the audio and registration modules are
     * optional and default to new instances.
     */
    public AudioComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (audioModule == null) {
        this.audioModule = new AudioModule();
      }
      if (registrationModule == null) {
        this.registrationModule = new RegistrationModule();
      }
      return new DaggerAudioComponent(appModule, audioModule, registrationModule);
    }

    public Builder appModule(AppModule appModule) {
      // A null module throws here, at once, not later in build.
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    public Builder audioModule(AudioModule audioModule) {
      Preconditions.checkNotNull(audioModule);
      this.audioModule = audioModule;
      return this;
    }

    public Builder registrationModule(RegistrationModule registrationModule) {
      Preconditions.checkNotNull(registrationModule);
      this.registrationModule = registrationModule;
      return this;
    }
  }
}
