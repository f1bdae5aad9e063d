/*
 * Builds the settings object graph and injects it into GeneralSettingsFragment. The builder needs
 * an AppModule and can take a SettingsModule. The constructor then wires all eight providers in
 * initialize, wrapping each in DoubleCheck so that each binding gives one shared instance per
 * component. Providers are created in dependency order and end with the OfflineDatabaseManager,
 * which draws on the preferences, event bus, online service and application providers. inject
 * takes that manager and the application from their providers and assigns them to the fragment's
 * fields.
 */
package com.pelravo.android.settings;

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

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class DaggerSettingsComponent implements SettingsComponent {
  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<okhttp3.OkHttpClient> okHttpClientProvider;

  private Provider<ApiUrlPreferences> apiUrlPreferencesProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<OnlineService> onlineServiceProvider;

  private Provider<OfflineDatabaseManager> offlineDatabaseManagerProvider;

  /**
   * Private, so instances come only from SettingsComponentBuilder.build, which has already checked
   * or defaulted both modules.
   */
  private DaggerSettingsComponent(AppModule appModuleParam, SettingsModule settingsModuleParam) {

    initialize(appModuleParam, settingsModuleParam);
  }

  public static SettingsComponentBuilder newBuilder() {
    return new SettingsComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final SettingsModule settingsModuleParam) {
    // Each provider field must be assigned before any later factory that takes it as an argument,
    // because a factory captures the field's value when it is created. Moving the Retrofit line
    // above the URL preferences line, for instance, would hand that factory null.
    this.applicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    this.sharedPreferencesProvider =
        DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider));
    this.eventBusProvider =
        DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
    this.okHttpClientProvider =
        DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));
    // URL preferences are read through the shared preferences provider. Retrofit below combines
    // them with the HTTP client, so the online service depends on both.
    this.apiUrlPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesFactory.create(
                appModuleParam, sharedPreferencesProvider));
    this.retrofitProvider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(
                appModuleParam, okHttpClientProvider, apiUrlPreferencesProvider));
    this.onlineServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideOnlineServiceFactory.create(
                appModuleParam, retrofitProvider));
    // Together, DoubleCheck and the @Singleton module method mean every injection from this
    // component receives the same manager instance.
    this.offlineDatabaseManagerProvider =
        DoubleCheck.provider(
            OfflineDatabaseManagerFactory.create(
                settingsModuleParam,
                sharedPreferencesProvider,
                eventBusProvider,
                onlineServiceProvider,
                applicationProvider));
  }

  @Override
  public void inject(GeneralSettingsFragment target) {
    injectGeneralSettingsFragment(target);
  }

  /**
   * The first get() on the DoubleCheck provider builds the manager, whose constructor reads a
   * string array from resources. Later calls return the cached instance.
   */
  private GeneralSettingsFragment injectGeneralSettingsFragment(
      GeneralSettingsFragment instance) {
    GeneralSettingsFragmentInjector.injectOfflineDatabaseManager(
        instance, offlineDatabaseManagerProvider.get());
    GeneralSettingsFragmentInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static final class SettingsComponentBuilder {
    private AppModule applicationModule;

    private SettingsModule settingsModule;

    private SettingsComponentBuilder() {}

    public SettingsComponentBuilder applicationModule(AppModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public SettingsComponentBuilder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    public SettingsComponent build() {
      // Throws if applicationModule was never set. SettingsModule has no fields, so a default
      // instance is created when none was given.
      Preconditions.checkBuilderRequirement(applicationModule, AppModule.class);
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      return new DaggerSettingsComponent(applicationModule, settingsModule);
    }
  }
}
