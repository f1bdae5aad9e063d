/*
 * Builds the dependency chain for the word screen and fills WordFragment's repository from it. The
 * Builder needs an AppModule and makes a default WordModule if none is given. initialize links the
 * providers as application, database, DAO, then WordRepository. Each provider is wrapped in
 * DoubleCheck, so each object is made once per component and reused on every later inject.
 */
package com.pelravo.android.dailyword;

import android.app.Application;

import com.pelravo.android.database.room.AppDatabase;
import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideDaoFactory;
import com.pelravo.android.di.AppModule_ProvideDatabaseFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWordComponent implements WordComponent {
  private Provider<WordRepository> wordRepositoryProvider;

  private Provider<Application> applicationProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<ContentDao> repositoryProvider;

  /**
   * Private, so instances come only through Builder.build, which has already checked the modules.
   */
  private DaggerWordComponent(AppModule appModuleParam, WordModule wordModuleParam) {

    initialize(appModuleParam, wordModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The first get() here builds the whole chain from the application to the repository; later
   * calls return the cached instance.
   */
  private WordFragment injectWordFragment(WordFragment instance) {
    WordFragmentMembersInjector.injectRepository(instance, wordRepositoryProvider.get());
    return instance;
  }

  /**
   * The order matters because each provider takes the one made just before it, so a provider must
   * not be read before it is assigned.
   */
  private void initialize(final AppModule appModuleParam, final WordModule wordModuleParam) {
    this.applicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    this.appDatabaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideDatabaseFactory.create(appModuleParam, applicationProvider));
    this.repositoryProvider =
        DoubleCheck.provider(AppModule_ProvideDaoFactory.create(appModuleParam, appDatabaseProvider));
    this.wordRepositoryProvider =
        DoubleCheck.provider(
            WordRepositoryFactory.create(wordModuleParam, repositoryProvider));
  }

  @Override
  public void inject(WordFragment fragment) {
    injectWordFragment(fragment);
  }

  public static final class Builder {
    private AppModule appModule;

    private WordModule wordModule;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here with a NullPointerException rather than failing later in
      // build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder wordModule(WordModule wordModule) {
      this.wordModule = Preconditions.checkNotNull(wordModule);
      return this;
    }

    /**
     * Throws IllegalStateException when appModule was never set. A missing wordModule is filled
     * with a default.
     */
    public WordComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (wordModule == null) {
        this.wordModule = new WordModule();
      }
      return new DaggerWordComponent(appModule, wordModule);
    }
  }
}
