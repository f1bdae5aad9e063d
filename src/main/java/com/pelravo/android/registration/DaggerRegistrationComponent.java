/*
 * Wires the registration screens' dependencies: initialize builds a chain of providers from
 * AppModule and RegistrationModule, and the inject methods copy the shared RegistrationManager
 * into fragment fields. The chain runs from Application to SharedPreferences to ApiUrlPreferences,
 * which together with the OkHttpClient feeds Retrofit, then OnlineService, and finally
 * RegistrationManager together with the EventBus. Each provider is wrapped in DoubleCheck, so it
 * creates its object on the first get() and hands back that same instance afterwards within this
 * component. Instances come only through Builder, which requires an AppModule.
 */
package com.pelravo.android.registration;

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

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class DaggerRegistrationComponent implements RegistrationComponent {
  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<ApiUrlPreferences> sessionRepositoryProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<OnlineService> onlineServiceProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<RegistrationManager> presenterProvider;

  private DaggerRegistrationComponent(AppModule appModuleParam,
      RegistrationModule registrationModuleParam) {
    initialize(appModuleParam, registrationModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A provider must be assigned before any factory that takes it, because each factory keeps the
   * provider reference it is given. No dependency objects are created here; they appear on the
   * first get().
   */
  private void initialize(final AppModule appModuleParam,
      final RegistrationModule registrationModuleParam) {
    this.eventBusProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
    this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));
    this.applicationProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    this.sharedPreferencesProvider =
        dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider));
    this.sessionRepositoryProvider =
        dagger.internal.DoubleCheck.provider(
            AppModule_ProvidePreferencesFactory.create(appModuleParam, sharedPreferencesProvider));
    this.retrofitProvider =
        dagger.internal.DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(
                appModuleParam, okHttpClientProvider, sessionRepositoryProvider));
    this.onlineServiceProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideOnlineServiceFactory.create(appModuleParam, retrofitProvider));
    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            RegistrationModuleFactory.create(
                registrationModuleParam, eventBusProvider, onlineServiceProvider));
  }

  @Override
  public void injectRegistrationActivity(RegistrationActivity registrationActivity) {
  }

  @Override
  public void injectLoginFragment(LoginFragment loginFragment) {
    injectLoginFragment2(loginFragment);
  }

  @Override
  public void injectRegistrationFragment(RegistrationFragment2 registrationFragment2) {
    injectSecondaryFragment(registrationFragment2);
  }

  /**
   * Both injectors receive presenterProvider.get(), and DoubleCheck returns the same cached
   * RegistrationManager each time, so both fields point to one object.
   */
  private RegistrationFragment2 injectSecondaryFragment(RegistrationFragment2 instance) {
    RegistrationFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    RegistrationFragment_MembersInjector2.injectRegistrationManager(
        instance, presenterProvider.get());
    return instance;
  }

  private LoginFragment injectLoginFragment2(LoginFragment instance) {
    // The inherited presenter field from RegistrationFragment and LoginFragment's own presenter2
    // are both filled with that single RegistrationManager.
    RegistrationFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    LoginFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private RegistrationModule registrationModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      dagger.internal.Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    public Builder registrationModule(RegistrationModule registrationModule) {
      dagger.internal.Preconditions.checkNotNull(registrationModule);
      this.registrationModule = registrationModule;
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when appModule was never set, while a
     * missing RegistrationModule is replaced by a new default one.
     */
    public RegistrationComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (registrationModule == null) {
        this.registrationModule = new RegistrationModule();
      }
      return new DaggerRegistrationComponent(appModule, registrationModule);
    }
  }
}
