/*
 * A Dagger factory for WordGuessRepository. get pulls the bus, service, application and Retrofit
 * from their providers and passes them, with the module, to the static provideRepository. That
 * method calls the module's provideRepository and rejects a null result. create is a static form
 * of the constructor that takes the same module and providers.
 */
package com.pelravo.android.di3;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class WordGuessModule_ProvideRepositoryFactory
        implements Factory<WordGuessRepository> {

    private final WordGuessModule module;

    private final Provider<EventBus> eventBusProvider;

    private final Provider<OnlineService> serviceProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<Retrofit> retrofitProvider;

    public WordGuessModule_ProvideRepositoryFactory(
            WordGuessModule module,
            Provider<EventBus> eventBusProvider,
            Provider<OnlineService> serviceProvider,
            Provider<Application> applicationProvider,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.eventBusProvider = eventBusProvider;
        this.serviceProvider = serviceProvider;
        this.applicationProvider = applicationProvider;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * This class caches nothing: each call asks every provider again and builds a new repository,
     * so keeping a single instance depends on the scoping around this factory.
     */
    @Override
    public WordGuessRepository get() {
        return provideRepository(
                module,
                eventBusProvider.get(),
                serviceProvider.get(),
                applicationProvider.get(),
                retrofitProvider.get());
    }

    public static WordGuessModule_ProvideRepositoryFactory create(
            WordGuessModule module,
            Provider<EventBus> eventBusProvider,
            Provider<OnlineService> serviceProvider,
            Provider<Application> applicationProvider,
            Provider<Retrofit> retrofitProvider) {
        return new WordGuessModule_ProvideRepositoryFactory(
                module, eventBusProvider, serviceProvider, applicationProvider, retrofitProvider);
    }

    public static WordGuessRepository provideRepository(
            WordGuessModule instance,
            EventBus bus,
            OnlineService service,
            Application app,
            Retrofit retrofit) {
        // checkNotNull throws a NullPointerException with this message if the module method
        // returns null.
        return Preconditions.checkNotNull(
                instance.provideRepository(bus, service, app, retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
