/*
 * Factory that builds an AudioRepository each time get() is called. It takes the event bus,
 * application and online service from their providers and passes them to
 * AudioModule.providePresenter. The factory itself caches nothing, so any single-instance
 * behaviour depends on how it is wrapped where it is used.
 */
package com.pelravo.android.audiorecording;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Supplies {@link AudioRepository} instances through {@link AudioModule}.
 */
public final class AudioModule_PresenterFactory implements Factory<AudioRepository> {
  private final AudioModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<OnlineService> serviceProvider;

  public AudioModule_PresenterFactory(
      AudioModule module,
      Provider<EventBus> eventBusProvider,
      Provider<Application> applicationProvider,
      Provider<OnlineService> serviceProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.applicationProvider = applicationProvider;
    this.serviceProvider = serviceProvider;
  }

  public static AudioModule_PresenterFactory create(
      AudioModule module,
      Provider<EventBus> eventBusProvider,
      Provider<Application> applicationProvider,
      Provider<OnlineService> serviceProvider) {
    return new AudioModule_PresenterFactory(
        module, eventBusProvider, applicationProvider, serviceProvider);
  }

  @Override
  public AudioRepository get() {
    // Each call asks all three providers for a value and then calls the module method.
    return proxyProvidePresenter(
        module, eventBusProvider.get(), applicationProvider.get(), serviceProvider.get());
  }

  public static AudioRepository proxyProvidePresenter(
      AudioModule instance,
      EventBus eventBus,
      Application context,
      OnlineService dao) {
    // A null from the module method becomes a NullPointerException with this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(
        instance.providePresenter(eventBus, context, dao),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
