/*
 * Builds the DailyContentLoader through HomeModule. Each get pulls the event bus, online service
 * and content store from their providers and hands them to the module's provides method. The
 * static proxy rejects a null loader from the module, and create is how the component wires the
 * providers in.
 */
package com.pelravo.android.home;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.dao.ContentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DailyContentLoaderFactory implements Factory<DailyContentLoader> {

	private final HomeModule module;

	private final Provider<EventBus> eventBusProvider;

	private final Provider<OnlineService> onlineServiceProvider;

	private final Provider<ContentDao> contentStoreProvider;

	public DailyContentLoaderFactory(
		HomeModule module,
		Provider<EventBus> eventBusProvider,
		Provider<OnlineService> onlineServiceProvider,
		Provider<ContentDao> contentStoreProvider) {
		this.module = module;
		this.eventBusProvider = eventBusProvider;
		this.onlineServiceProvider = onlineServiceProvider;
		this.contentStoreProvider = contentStoreProvider;
	}

	@Override
	public DailyContentLoader get() {
		// Each call fetches every dependency from its provider. Any reuse of objects comes from
		// how the component wraps those providers, not from this factory.
		return proxyProvideDailyContentLoader(module, eventBusProvider.get(), onlineServiceProvider.get(), contentStoreProvider.get());
	}

	public static DailyContentLoaderFactory create(
		HomeModule module,
		Provider<EventBus> eventBusProvider,
		Provider<OnlineService> onlineServiceProvider,
		Provider<ContentDao> contentStoreProvider) {
		return new DailyContentLoaderFactory(module, eventBusProvider, onlineServiceProvider, contentStoreProvider);
	}

	public static DailyContentLoader proxyProvideDailyContentLoader(HomeModule instance, EventBus eventBus, OnlineService onlineService, ContentDao contentStore) {
		DailyContentLoader loader = instance.provideDailyContentLoader(eventBus, onlineService, contentStore);
		// Throws NullPointerException with this message if the module returns null, so callers
		// never receive a null loader.
		Preconditions.checkNotNull(loader, "Cannot return null from a non-@Nullable @Provides method");
		return loader;
	}
}
