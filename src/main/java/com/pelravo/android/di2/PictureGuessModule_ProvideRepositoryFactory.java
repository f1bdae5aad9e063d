/*
 * Dagger factory for the repository binding: get() pulls an EventBus and an Application from their
 * providers and passes them to the module's provider method. The factory caches nothing, so each
 * get() call constructs a new repository through the module. A null result from the module method
 * is rejected with a NullPointerException carrying the message given there.
 */
package com.pelravo.android.di2;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PictureGuessModule_ProvideRepositoryFactory implements Factory<PictureGuessRepository> {
    private final PictureGuessModule module;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<Application> applicationProvider;

    public PictureGuessModule_ProvideRepositoryFactory(PictureGuessModule module,
                                                       Provider<EventBus> eventBusProvider,
                                                       Provider<Application> applicationProvider) {

        this.module = module;
        this.eventBusProvider = eventBusProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Only stores the providers without calling them; values are fetched in get().
     */
    public static PictureGuessModule_ProvideRepositoryFactory create(PictureGuessModule module,
                                                                     Provider<EventBus> eventBusProvider,
                                                                     Provider<Application> applicationProvider) {
        return new PictureGuessModule_ProvideRepositoryFactory(module, eventBusProvider, applicationProvider);
    }

    public static PictureGuessRepository proxyProvideRepository(PictureGuessModule instance,
                                                                EventBus eventBus,
                                                                Application application) {
        // The non-null check runs on every call, including direct calls that bypass get().
        return Preconditions.checkNotNull(instance.providePictureGuessRepository(eventBus, application),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PictureGuessRepository get() {
        return proxyProvideRepository(module, eventBusProvider.get(), applicationProvider.get());
    }
}
