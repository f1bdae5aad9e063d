/*
 * Dagger factory for AppDatabase. get() takes the Application from its provider and calls
 * AppModule.provideDatabase, which builds the Room database with its migration and settings.
 */
package com.pelravo.android.di;

import android.app.Application;

import com.pelravo.android.database.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideDatabaseFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static AppModule_ProvideDatabaseFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideDatabaseFactory(module, applicationProvider);
  }

  public static AppDatabase provideDatabase(AppModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Nothing is cached here; each call to get() builds a new database object.
  @Override
  public AppDatabase get() {
    return provideDatabase(module, applicationProvider.get());
  }
}
