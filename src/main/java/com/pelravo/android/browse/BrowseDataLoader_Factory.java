/*
 * Dagger factory that builds a BrowseDataLoader by delegating to
 * BrowseModule.provideBrowseDataLoader. Each get() pulls an EventBus and an OnlineService from the
 * providers it was created with. DaggerBrowseComponent wraps this factory in DoubleCheck, so the
 * module method runs once per component.
 */
package com.pelravo.android.browse;

import com.pelravo.android.api.OnlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BrowseDataLoader_Factory implements Factory<BrowseDataLoader> {
  private final BrowseModule browseModule;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<OnlineService> onlineServiceProvider;

  public BrowseDataLoader_Factory(
      BrowseModule browseModule,
      Provider<EventBus> eventBusProvider,
      Provider<OnlineService> onlineServiceProvider) {
    this.browseModule = browseModule;
    this.eventBusProvider = eventBusProvider;
    this.onlineServiceProvider = onlineServiceProvider;
  }

  @Override
  public BrowseDataLoader get() {
    return proxyProvideBrowseDataLoader(browseModule, eventBusProvider.get(), onlineServiceProvider.get());
  }

  public static BrowseDataLoader_Factory create(BrowseModule browseModule,
      Provider<EventBus> eventBusProvider, Provider<OnlineService> onlineServiceProvider) {
    return new BrowseDataLoader_Factory(browseModule, eventBusProvider, onlineServiceProvider);
  }

  public static BrowseDataLoader proxyProvideBrowseDataLoader(BrowseModule instance,
      EventBus eventBus, OnlineService onlineService) {
    // The module method must not return null. checkNotNull throws with this message if it does, so
    // a null loader never reaches the fragment or the adapters.
    return Preconditions.checkNotNull(instance.provideBrowseDataLoader(eventBus, onlineService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
