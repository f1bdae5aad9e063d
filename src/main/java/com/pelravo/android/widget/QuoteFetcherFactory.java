/*
 * Creates a QuoteFetcher on each get() by reading the event bus, online service and ContentDao
 * from their providers at that moment and passing them to WidgetModule.provideQuoteFetcher. The
 * component wraps this factory in DoubleCheck, so get() runs at most once per component. The
 * static provideQuoteFetcher can also be called without a factory instance. A null result from the
 * module is turned into a NullPointerException rather than injected.
 */
package com.pelravo.android.widget;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.dao.ContentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QuoteFetcherFactory implements Factory<QuoteFetcher> {
  private final WidgetModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<OnlineService> onlineServiceProvider;

  private final Provider<ContentDao> repositoryProvider;

  public QuoteFetcherFactory(WidgetModule module, Provider<EventBus> eventBusProvider,
      Provider<OnlineService> onlineServiceProvider, Provider<ContentDao> repositoryProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.onlineServiceProvider = onlineServiceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QuoteFetcher get() {
    // The providers are read on every call, so each call here builds a new QuoteFetcher.
    return provideQuoteFetcher(module, eventBusProvider.get(), onlineServiceProvider.get(), repositoryProvider.get());
  }

  public static QuoteFetcherFactory create(WidgetModule module,
      Provider<EventBus> eventBusProvider, Provider<OnlineService> onlineServiceProvider,
      Provider<ContentDao> repositoryProvider) {
    return new QuoteFetcherFactory(module, eventBusProvider, onlineServiceProvider, repositoryProvider);
  }

  public static QuoteFetcher provideQuoteFetcher(WidgetModule instance, EventBus eventBus,
      OnlineService onlineService, ContentDao repository) {
    // The module method is not marked @Nullable, so a null return throws here with this message.
    return Preconditions.checkNotNull(instance.provideQuoteFetcher(eventBus, onlineService, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
