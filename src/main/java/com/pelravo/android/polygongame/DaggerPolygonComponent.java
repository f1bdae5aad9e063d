/*
 * Builds the object graph that supplies a PolygonGame to PolygonGameFragment. The Builder collects
 * the two modules and build() passes them to initialize(), which wires one provider per
 * dependency, each wrapped so that it creates its object once and returns that same object
 * afterwards. inject() then reads the PolygonGame provider and stores the result in the fragment's
 * field, so every fragment injected by one component instance shares one PolygonGame.
 */
package com.pelravo.android.polygongame;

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

import retrofit2.Retrofit;

public final class DaggerPolygonComponent implements PolygonComponent {
  /**
   * Assigned last in initialize(), because it is built from all the other providers; inject()
   * reads it.
   */
  private Provider<PolygonGame> polygonGameProvider;

  private DaggerPolygonComponent(
      AppModule appModuleParam, PolygonGameModule polygonGameModuleParam) {

    initialize(appModuleParam, polygonGameModuleParam);
  }

  /**
   * Call appModule() before build(); polygonGameModule() may be skipped.
   */
  public static Builder builder() {
    return new Builder();
  }

  private Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<ApiUrlPreferences> settingsProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<OnlineService> onlineServiceProvider;

  /**
   * Providers are assigned in dependency order, because each factory captures the provider objects
   * it is given, and a field that is still null at that point would be captured as null. For
   * example, settings needs shared preferences, which needs the application, and Retrofit needs
   * both the HTTP client and settings.
   */
  private void initialize(final AppModule appModuleParam, final PolygonGameModule polygonGameModuleParam) {

    // DoubleCheck.provider memoizes the first get() result, so each of these bindings yields one
    // instance per component.
    this.eventBusProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
    this.okHttpClientProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModuleParam));
    this.applicationProvider =
        dagger.internal.DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    this.sharedPreferencesProvider =
        dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider));
    this.settingsProvider =
        dagger.internal.DoubleCheck.provider(
            AppModule_ProvidePreferencesFactory.create(appModuleParam, sharedPreferencesProvider));
    this.retrofitProvider =
        dagger.internal.DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(
                appModuleParam, okHttpClientProvider, settingsProvider));
    this.onlineServiceProvider =
        dagger.internal.DoubleCheck.provider(
            AppModule_ProvideOnlineServiceFactory.create(appModuleParam, retrofitProvider));
    // The game is created on the first injection, and that call pulls in the event bus, online
    // service, application and Retrofit.
    this.polygonGameProvider =
        dagger.internal.DoubleCheck.provider(
            PolygonGame_Factory.create(
                polygonGameModuleParam,
                eventBusProvider,
                onlineServiceProvider,
                applicationProvider,
                retrofitProvider));
  }

  @Override
  public void inject(PolygonGameFragment frag) {
    injectMembers(frag);
  }

  /**
   * Calls polygonGameProvider.get() on every injection, but the memoized provider returns the same
   * PolygonGame each time.
   */
  private PolygonGameFragment injectMembers(PolygonGameFragment instance) {
    PolygonGame_MembersInjector.injectPolygonGame(instance, polygonGameProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private PolygonGameModule polygonGameModule;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder polygonGameModule(PolygonGameModule polygonGameModule) {
      this.polygonGameModule = dagger.internal.Preconditions.checkNotNull(polygonGameModule);
      return this;
    }

    public PolygonComponent build() {
      // Throws if appModule() was never called, because only that module supplies the application,
      // network and preference bindings.
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // A missing game module is replaced by a default instance, since PolygonGameModule has a
      // no-argument constructor.
      if (polygonGameModule == null) {
        this.polygonGameModule = new PolygonGameModule();
      }
      return new DaggerPolygonComponent(appModule, polygonGameModule);
    }
  }
}
