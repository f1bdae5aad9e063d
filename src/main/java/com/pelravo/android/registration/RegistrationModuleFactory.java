/*
 * Dagger factory for RegistrationManager. It holds the module plus providers for its two
 * dependencies. Each get() fetches fresh instances from both providers and passes them to the
 * module's provide method. The static provideRegistrationManager helper rejects a null result from
 * the module with a NullPointerException carrying the given message.
 */
package com.pelravo.android.registration;

import com.pelravo.android.api.OnlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class RegistrationModuleFactory implements Factory<RegistrationManager> {
    private final RegistrationModule module;

    private final Provider<EventBus> eventBusProvider;

    private final Provider<OnlineService> onlineServiceProvider;

    public RegistrationModuleFactory(
            RegistrationModule module,
            Provider<EventBus> eventBusProvider,
            Provider<OnlineService> onlineServiceProvider) {
        this.module = module;
        this.eventBusProvider = eventBusProvider;
        this.onlineServiceProvider = onlineServiceProvider;
    }

    @Override
    public RegistrationManager get() {
        return provideRegistrationManager(
                module, eventBusProvider.get(), onlineServiceProvider.get());
    }

    /**
     * Static entry point that is equivalent to calling the constructor with the same three
     * arguments.
     */
    public static RegistrationModuleFactory create(
            RegistrationModule module,
            Provider<EventBus> eventBusProvider,
            Provider<OnlineService> onlineServiceProvider) {
        return new RegistrationModuleFactory(module, eventBusProvider, onlineServiceProvider);
    }

    public static RegistrationManager provideRegistrationManager(
            RegistrationModule instance, EventBus eventBus, OnlineService onlineService) {
        return Preconditions.checkNotNull(
                instance.provideRegistrationManager(eventBus, onlineService),
                        "Cannot return null from a non-@Nullable @Provides method");
    }
}
