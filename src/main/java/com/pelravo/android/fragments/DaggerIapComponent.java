package com.pelravo.android.fragments;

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

import d.w;

import javax.inject.Provider;

import org.greenrobot.eventbus.c_2;

import retrofit2.Retrofit;

/**
 * Wires the app and purchase modules; `initialize` creates the providers in order of their
 * dependencies.
 */
public final class DaggerIapComponent implements IapComponent {
    private Provider<Application> applicationProvider;

    private Provider<c_2> eventBusProvider;

    private Provider<w> clientProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<ApiUrlPreferences> settingsProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<OnlineService> onlineServiceProvider;

    private Provider<PurchaseManager> purchaseManagerProvider;


    public static Builder builder() {
        return new Builder();
    }

    private InAppPurchaseFragment injectMembers(InAppPurchaseFragment instance) {
        // Every injection gets the same cached manager.
        InAppPurchaseFragment_MembersInjector.injectPurchaseService(instance, purchaseManagerProvider.get());
        return instance;
    }

    private DaggerIapComponent(
            AppModule appModule, PurchaseModule purchaseModule) {


        initialize(appModule, purchaseModule);

    }

    public static final class Builder {
        private AppModule appModule;

        private PurchaseModule purchaseModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            // Rejects a null module when it is set.
            dagger.a.e_2.a(appModule);
            this.appModule = appModule;
            return this;
        }

        public Builder purchaseModule(PurchaseModule purchaseModule) {
            dagger.a.e_2.a(purchaseModule);
            this.purchaseModule = purchaseModule;
            return this;
        }

        public IapComponent build() {
            // `AppModule` has no default and must be supplied before `build()`.
            dagger.a.e_2.a(appModule, AppModule.class);
            // `PurchaseModule` needs no arguments, so it gets a default when none was given.
            if (purchaseModule == null) {
                this.purchaseModule = new PurchaseModule();
            }

            return new DaggerIapComponent(appModule, purchaseModule);
        }
    }

    /**
     * Order matters: each factory takes providers created on earlier lines, e.g. preferences need
     * the application, Retrofit needs the client and settings, and the purchase manager needs the
     * online service.
     */
    private void initialize(final AppModule appModule, final PurchaseModule purchaseModule) {
        // Each factory is wrapped so its value is created once and then cached.
        this.applicationProvider = dagger.a.a_2.a(AppModule_ProvideApplicationFactory.create(appModule));
        this.eventBusProvider = dagger.a.a_2.a(AppModule_ProvideEventBusFactory.create(appModule));
        this.clientProvider = dagger.a.a_2.a(AppModule_ProvideHttpClientFactory.create(appModule));
        this.sharedPreferencesProvider = dagger.a.a_2.a(SharedPreferencesFactory.create(appModule, applicationProvider));
        this.settingsProvider = dagger.a.a_2.a(AppModule_ProvidePreferencesFactory.create(appModule, sharedPreferencesProvider));
        this.retrofitProvider = dagger.a.a_2.a(AppModule_ProvideRetrofitFactory.create(appModule, clientProvider, settingsProvider));
        this.onlineServiceProvider = dagger.a.a_2.a(AppModule_ProvideOnlineServiceFactory.create(appModule, retrofitProvider));
        this.purchaseManagerProvider = dagger.a.a_2.a(PurchaseManagerFactory.create(purchaseModule, applicationProvider, eventBusProvider, onlineServiceProvider));
    }

    @Override
    public void inject(InAppPurchaseFragment fragment) {
        injectMembers(fragment);
    }

    private PurchaseCheckTask injectPurchaseCheckTask(PurchaseCheckTask instance) {
        PurchaseCheckTaskMembersInjector.injectPurchaseManager(instance, purchaseManagerProvider.get());
        return instance;
    }

    @Override
    public void inject(PurchaseCheckTask task) {
        injectPurchaseCheckTask(task);
    }
}
