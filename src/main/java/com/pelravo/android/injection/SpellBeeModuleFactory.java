package com.pelravo.android.injection;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Builds the spelling bee repository from its providers. Each get() calls every provider again;
 * single-instance behaviour comes from the component's scoped wrapper.
 */
public final class SpellBeeModuleFactory implements Factory<SpellBeeRepository> {

    /**
     * Held so that the static provideRepository can call the module's instance method.
     */
    private final SpellBeeModule module;

    private final Provider<EventBus> eventBusProvider;

    private final Provider<OnlineService> serviceProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<Retrofit> retrofitProvider;

    public SpellBeeModuleFactory(
            SpellBeeModule module,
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

    @Override
    public SpellBeeRepository get() {
        // All four providers are read, in parameter order, on every call. Nothing is cached here.
        return provideRepository(
                module,
                eventBusProvider.get(),
                serviceProvider.get(),
                applicationProvider.get(),
                retrofitProvider.get());
    }

    /**
     * Equivalent to calling the constructor with the same arguments.
     */
    public static SpellBeeModuleFactory create(
            SpellBeeModule module,
            Provider<EventBus> eventBusProvider,
            Provider<OnlineService> serviceProvider,
            Provider<Application> applicationProvider,
            Provider<Retrofit> retrofitProvider) {
        return new SpellBeeModuleFactory(
                module, eventBusProvider, serviceProvider, applicationProvider, retrofitProvider);
    }

    /**
     * Static, so a caller that already holds the four values can skip the providers.
     */
    public static SpellBeeRepository provideRepository(
            SpellBeeModule instance,
            EventBus eventBus,
            OnlineService service,
            Application application,
            Retrofit retrofit) {
        // A null from the module throws NullPointerException with this message instead of being
        // injected.
        return Preconditions.checkNotNull(
                instance.provideRepository(eventBus, service, application, retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
