/*
 * Dagger factory that builds a SearchRepositoryFactory from four dependencies. Each get() call
 * pulls a value from every Provider and hands them to AppModule.provideRepository. The static
 * create method wires the providers, while provideApi does the same construction with plain
 * arguments. Neither path caches anything, so any scoping must come from whatever wraps this
 * factory.
 */
package com.pelravo.android.di;

import android.content.SharedPreferences;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.api.SearchRepositoryFactory;
import com.pelravo.android.database.sqlite.SqliteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ApiServiceFactory implements Factory<SearchRepositoryFactory> {
  private final AppModule module;

  private final Provider<SqliteService> sqliteServiceProvider;

  private final Provider<OnlineService> onlineServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public ApiServiceFactory(
      AppModule module,
      Provider<SqliteService> sqliteServiceProvider,
      Provider<OnlineService> onlineServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.sqliteServiceProvider = sqliteServiceProvider;
    this.onlineServiceProvider = onlineServiceProvider;
    this.eventBusProvider = eventBusProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Behaves the same as the constructor; the providers are not checked for null.
   */
  public static ApiServiceFactory create(
      AppModule module,
      Provider<SqliteService> sqliteServiceProvider,
      Provider<OnlineService> onlineServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new ApiServiceFactory(
        module,
        sqliteServiceProvider,
        onlineServiceProvider,
        eventBusProvider,
        preferencesProvider);
  }

  public static SearchRepositoryFactory provideApi(
      AppModule module,
      SqliteService sqliteService,
      OnlineService onlineService,
      EventBus eventBus,
      SharedPreferences preferences) {
    // Throws NullPointerException with this message if the module method returns null, so a
    // missing repository fails at injection time rather than later.
    return Preconditions.checkNotNull(
        module.provideRepository(sqliteService, onlineService, eventBus, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public SearchRepositoryFactory get() {
    // Arguments follow provideApi's order: sqlite, online, event bus, then preferences. Every
    // Provider.get() runs on each call, so unscoped providers yield new instances each time.
    return provideApi(module, sqliteServiceProvider.get(), onlineServiceProvider.get(), eventBusProvider.get(), preferencesProvider.get());
  }
}
