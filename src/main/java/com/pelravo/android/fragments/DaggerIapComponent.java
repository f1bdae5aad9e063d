/*
 * Builds and holds the object graph that supplies a PurchaseManager to the in-app purchase screen
 * and to PurchaseCheckTask. The Builder collects the app and purchase modules. initialize then
 * wires one provider per type in dependency order, and each inject method writes the shared
 * PurchaseManager into its target. Every provider is wrapped in DoubleCheck, so within one
 * component each object is created at most once, on first use, and reused after that.
 */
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

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class DaggerIapComponent implements IapComponent {
    private Provider<Application> applicationProvider;

    private Provider<EventBus> eventBusProvider;

    private Provider<OkHttpClient> clientProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<ApiUrlPreferences> settingsProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<OnlineService> onlineServiceProvider;

    /**
     * Top of the chain: it depends on the application, event bus and online service providers.
     */
    private Provider<PurchaseManager> purchaseManagerProvider;


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Pulls the manager from its provider, which builds the whole chain on the first call and
     * returns the same instance afterwards.
     */
    private InAppPurchaseFragment injectMembers(InAppPurchaseFragment instance) {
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
            dagger.internal.Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

        public Builder purchaseModule(PurchaseModule purchaseModule) {
            dagger.internal.Preconditions.checkNotNull(purchaseModule);
            this.purchaseModule = purchaseModule;
            return this;
        }

        /**
         * A missing app module makes build fail; a missing purchase module is replaced by a new
         * default one.
         */
        public IapComponent build() {
            dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            if (purchaseModule == null) {
                this.purchaseModule = new PurchaseModule();
            }

            return new DaggerIapComponent(appModule, purchaseModule);
        }
    }

    /**
     * Order matters: each factory is handed the providers assigned above it, so moving a line
     * earlier would pass a null provider. The chains are application to shared preferences to
     * ApiUrlPreferences; HTTP client plus those preferences to Retrofit to OnlineService; then
     * application, event bus and online service to PurchaseManager.
     */
    private void initialize(final AppModule appModule, final PurchaseModule purchaseModule) {
        this.applicationProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModule));
        this.eventBusProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModule));
        this.clientProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideHttpClientFactory.create(appModule));
        this.sharedPreferencesProvider = dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(appModule, applicationProvider));
        this.settingsProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvidePreferencesFactory.create(appModule, sharedPreferencesProvider));
        this.retrofitProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(appModule, clientProvider, settingsProvider));
        this.onlineServiceProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideOnlineServiceFactory.create(appModule, retrofitProvider));
        this.purchaseManagerProvider = dagger.internal.DoubleCheck.provider(PurchaseManagerFactory.create(purchaseModule, applicationProvider, eventBusProvider, onlineServiceProvider));
    }

    @Override
    public void inject(InAppPurchaseFragment fragment) {
        injectMembers(fragment);
    }

    /**
     * Gives the task the same PurchaseManager instance that the fragment receives from this
     * component.
     */
    private PurchaseCheckTask injectPurchaseCheckTask(PurchaseCheckTask instance) {
        PurchaseCheckTaskMembersInjector.injectPurchaseManager(instance, purchaseManagerProvider.get());
        return instance;
    }

    @Override
    public void inject(PurchaseCheckTask task) {
        injectPurchaseCheckTask(task);
    }
}
