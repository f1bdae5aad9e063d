/*
 * Dagger factory for ContentDao. get() asks databaseProvider for the AppDatabase and hands it to
 * AppModule.provideDao, which takes the DAO from it.
 */
package com.pelravo.android.di;

import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.database.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideDaoFactory implements Factory<ContentDao> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  public AppModule_ProvideDaoFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static AppModule_ProvideDaoFactory create(AppModule module,
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideDaoFactory(module, databaseProvider);
  }

  // Throws a NullPointerException with the given message if the database returns no DAO, because
  // the binding is not marked @Nullable.
  public static ContentDao provideDao(AppModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNull(instance.provideDao(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ContentDao get() {
    return provideDao(module, databaseProvider.get());
  }
}
