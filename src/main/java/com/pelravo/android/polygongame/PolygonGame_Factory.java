/*
 * Dagger factory for PolygonGame. It keeps the game module and four dependency providers, and on
 * each get() it reads the current value of every provider and passes them to the module's
 * providePolygonGame(). The component wraps this factory in a memoizing provider, so in practice
 * get() runs once per component.
 */
package com.pelravo.android.polygongame;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PolygonGame_Factory implements Factory<PolygonGame> {
  private final PolygonGameModule module;

  private final Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

  private final Provider<OnlineService> onlineServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public PolygonGame_Factory(
      PolygonGameModule module,
      Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      Provider<OnlineService> onlineServiceProvider,
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.onlineServiceProvider = onlineServiceProvider;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call asks every provider for its value, so the factory itself does no caching.
   */
  @Override
  public PolygonGame get() {
    return proxyProvidePolygonGame(
        module,
        eventBusProvider.get(),
        onlineServiceProvider.get(),
        applicationProvider.get(),
        retrofitProvider.get());
  }

  public static PolygonGame_Factory create(
      PolygonGameModule module,
      Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      Provider<OnlineService> onlineServiceProvider,
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    return new PolygonGame_Factory(
        module,
        eventBusProvider,
        onlineServiceProvider,
        applicationProvider,
        retrofitProvider);
  }

  /**
   * Calls the module method directly, so a test can build a game with chosen arguments without
   * going through providers.
   */
  public static PolygonGame proxyProvidePolygonGame(
      PolygonGameModule instance,
      org.greenrobot.eventbus.EventBus eventBus,
      OnlineService onlineService,
      Application application,
      Retrofit retrofit) {
    // The provides method is not nullable, so a null result throws here with this message instead
    // of reaching the fragment.
    return Preconditions.checkNotNull(instance.providePolygonGame(
        eventBus, onlineService, application, retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
