package com.pelravo.android.crosswordgame;

import android.app.Application;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.dao.ContentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds the repository through the module and refuses a null result.
 */
public final class CrosswordRepository_Factory implements Factory<CrosswordRepository> {
  private final CrosswordModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<OnlineService> onlineServiceProvider;

  private final Provider<ContentDao> contentDaoProvider;

  private final Provider<Application> applicationProvider;

  public CrosswordRepository_Factory(
      CrosswordModule module,
      Provider<EventBus> eventBusProvider,
      Provider<OnlineService> onlineServiceProvider,
      Provider<ContentDao> contentDaoProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.onlineServiceProvider = onlineServiceProvider;
    this.contentDaoProvider = contentDaoProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CrosswordRepository get() {
    // Every call asks each provider again and builds through the module; this class keeps no
    // instance of its own.
    return provideCrosswordRepository(
        module,
        eventBusProvider.get(),
        onlineServiceProvider.get(),
        contentDaoProvider.get(),
        applicationProvider.get());
  }

  /**
   * Same as the constructor, offered as a static entry point for the component.
   */
  public static CrosswordRepository_Factory create(
      CrosswordModule module,
      Provider<EventBus> eventBusProvider,
      Provider<OnlineService> onlineServiceProvider,
      Provider<ContentDao> contentDaoProvider,
      Provider<Application> applicationProvider) {
    return new CrosswordRepository_Factory(
        module, eventBusProvider, onlineServiceProvider, contentDaoProvider, applicationProvider);
  }

  /**
   * Static so the module method can be called without a factory instance.
   */
  public static CrosswordRepository provideCrosswordRepository(
      CrosswordModule instance,
      EventBus eventBus,
      OnlineService onlineService,
      ContentDao contentDao,
      Application application) {
    // A null from the module fails right here with this message instead of later at the injected
    // field.
    return Preconditions.checkNotNull(
        instance.provideCrosswordRepository(eventBus, onlineService, contentDao, application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
