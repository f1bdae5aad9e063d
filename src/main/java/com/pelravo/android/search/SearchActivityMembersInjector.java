/*
 * Supplies SearchActivity's five dependencies by writing its fields directly, each value taken
 * from its own Provider. injectMembers pulls one value from each provider and assigns the fields
 * in a fixed order. Each static method assigns a single field and can be called on its own. The
 * target fields must be visible from this package for these assignments to compile.
 */
package com.pelravo.android.search;

import android.content.SharedPreferences;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.database.sqlite.SqliteService;
import com.pelravo.android.history.HistoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivityMembersInjector
    implements MembersInjector<SearchActivity> {
  /**
   * The providers are held instead of values, so every injectMembers call asks them again. Whether
   * that returns a shared instance depends on the provider's scope.
   */
  private final Provider<SearchManager> searchManagerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<OnlineService> onlineServiceProvider;

  private final Provider<SqliteService> sqliteServiceProvider;

  private final Provider<HistoryManager> historyManagerProvider;

  public SearchActivityMembersInjector(Provider<SearchManager> searchManagerProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<OnlineService> onlineServiceProvider,
      Provider<SqliteService> sqliteServiceProvider, Provider<HistoryManager> historyManagerProvider) {
    this.searchManagerProvider = searchManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.onlineServiceProvider = onlineServiceProvider;
    this.sqliteServiceProvider = sqliteServiceProvider;
    this.historyManagerProvider = historyManagerProvider;
  }

  /**
   * Calls get() on each provider once. If a provider throws, the remaining fields stay unassigned
   * while the earlier ones remain set.
   */
  @Override
  public void injectMembers(SearchActivity instance) {
    injectSearchManager(instance, searchManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectOnlineService(instance, onlineServiceProvider.get());
    injectSqliteService(instance, sqliteServiceProvider.get());
    injectHistoryManager(instance, historyManagerProvider.get());
  }

  /**
   * Plain assignment with no null check; a null argument clears the field.
   */
  public static void injectSearchManager(SearchActivity instance, SearchManager searchManager) {
    instance.searchManager = searchManager;
  }

  public static void injectPreferences(SearchActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectOnlineService(SearchActivity instance, OnlineService onlineService) {
    instance.onlineService = onlineService;
  }

  public static void injectSqliteService(SearchActivity instance, SqliteService sqliteService) {
    instance.sqliteService = sqliteService;
  }

  public static void injectHistoryManager(SearchActivity instance, HistoryManager historyManager) {
    instance.historyManager = historyManager;
  }
}
