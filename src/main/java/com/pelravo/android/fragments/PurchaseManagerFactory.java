/*
 * Dagger factory that builds PurchaseManager by resolving its three dependencies from providers
 * and passing them to PurchaseModule.
 */
package com.pelravo.android.fragments;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PurchaseManagerFactory implements Factory<PurchaseManager> {
  /**
   * The module whose provides method does the actual construction.
   */
  private final PurchaseModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<OnlineService> onlineServiceProvider;

  public PurchaseManagerFactory(PurchaseModule module,
      Provider<Application> applicationProvider, Provider<EventBus> eventBusProvider,
      Provider<OnlineService> onlineServiceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.eventBusProvider = eventBusProvider;
    this.onlineServiceProvider = onlineServiceProvider;
  }

  @Override
  public PurchaseManager get() {
    // Each get resolves the providers and calls the module again; any single-instance caching for
    // the @Singleton binding is applied outside this class.
    return provideInstance(module, applicationProvider.get(), eventBusProvider.get(), onlineServiceProvider.get());
  }

  public static PurchaseManagerFactory create(PurchaseModule module,
      Provider<Application> applicationProvider, Provider<EventBus> eventBusProvider,
      Provider<OnlineService> onlineServiceProvider) {
    // Static alternative to the constructor, taking the same arguments.
    return new PurchaseManagerFactory(module, applicationProvider, eventBusProvider, onlineServiceProvider);
  }

  public static PurchaseManager provideInstance(PurchaseModule module,
      Application application, EventBus eventBus, OnlineService onlineService) {
    PurchaseManager purchaseManager = module.providePurchaseManager(application, eventBus, onlineService);
    // A null from the module is rejected with a NullPointerException carrying this message.
    Preconditions.checkNotNull(purchaseManager, "Cannot return null from a non-@Nullable @Provides method");
    return purchaseManager;
  }
}
