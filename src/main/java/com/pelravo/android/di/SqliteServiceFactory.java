/*
 * Dagger factory that builds a SqliteService from SharedPreferences through
 * AppModule.provideSqliteService. get() fetches the preferences from the provider and passes them
 * to the static provideSqliteService. That method throws NullPointerException if the module
 * returns null. Nothing is cached here, so each get() yields whatever the module returns for that
 * call.
 */
package com.pelravo.android.di;

import android.content.SharedPreferences;

import com.pelravo.android.database.sqlite.SqliteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SqliteServiceFactory implements Factory<SqliteService> {
  private final AppModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public SqliteServiceFactory(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override public SqliteService get() {
    return provideSqliteService(module, preferencesProvider.get());
  }

  public static SqliteServiceFactory create(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new SqliteServiceFactory(module, preferencesProvider);
  }

  /**
   * Usable without a provider when the preferences are already at hand; it applies the same null
   * check as get().
   */
  public static SqliteService provideSqliteService(AppModule module,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(module.provideSqliteService(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
