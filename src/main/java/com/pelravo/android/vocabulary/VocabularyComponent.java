/*
 * Dagger component that builds one memoized provider per dependency and uses them to fill the
 * injected fields of the vocabulary screens. Builder requires an AppModule and supplies defaults
 * for the other two modules. The constructor then runs initialize, which creates each provider
 * after the providers it takes. The public inject methods, called by the screens with themselves,
 * hand off to private helpers that call each class's static members-injector setters. Every
 * provider is wrapped in DoubleCheck, so all classes injected by one component share one
 * VocabRepository and one FavoriteManager.
 */
package com.pelravo.android.vocabulary;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.database.room.AppDatabase;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideDaoFactory;
import com.pelravo.android.di.AppModule_ProvideDatabaseFactory;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;
import com.pelravo.android.di.SharedPreferencesFactory;
import com.pelravo.android.favorites.FavoriteManager;
import com.pelravo.android.favorites.FavoriteManagerFactory;
import com.pelravo.android.favorites.FavoriteModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final      class VocabularyComponent implements VocabComponent {

  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<FavoriteManager> favoritesProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<ContentDao> repositoryProvider;

  /**
   * Used by all four injection helpers below, so those classes receive the same instance from one
   * component.
   */
  private Provider<VocabRepository> vocabServiceProvider;

  /**
   * Private, so instances come only from Builder.build, which has already filled in every module.
   */
  private VocabularyComponent(AppModule appModuleParam, VocabModule vocabModuleParam, FavoriteModule favoritesModuleParam) {

    initialize(appModuleParam, vocabModuleParam, favoritesModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  private AddWordToListSheet injectAddWordToListSheet(AddWordToListSheet instance) {
    AddWordSheetMembersInjector.injectVocabManager(instance, vocabServiceProvider.get());
    return instance;
  }

  private CreateListDialogFragment injectCreateListDialog(CreateListDialogFragment instance) {
    CreateListDialogFragmentMembersInjector.injectVocabularyService(instance, vocabServiceProvider.get());
    return instance;
  }

  private VocabWordsActivity injectVocabWordsActivity2(VocabWordsActivity instance) {
    VocabWordsActivityMembersInjector.injectRepository(instance, vocabServiceProvider.get());
    return instance;
  }

  private VocabularyFragment injectVocabularyFragment(VocabularyFragment instance) {
    VocabularyFragmentMembersInjector.injectFavoritesRepository(instance, favoritesProvider.get());
    VocabularyFragmentMembersInjector.injectVocabService(instance, vocabServiceProvider.get());
    return instance;
  }

  /**
   * Fills VocabularyFragment's FavoriteManager and VocabRepository. VocabularyFragment.onCreate
   * calls it.
   */
  @Override
  public void injectQuizSetupFragment(VocabularyFragment appModuleParam) {
    injectVocabularyFragment(appModuleParam);
  }

  @Override
  public void injectVocabListFragment(AddWordToListSheet appModuleParam) {
    injectAddWordToListSheet(appModuleParam);
  }

  /**
   * Called from CreateListDialogFragment.onCreate.
   */
  @Override
  public void injectVocabEditActivity(CreateListDialogFragment appModuleParam) {
    injectCreateListDialog(appModuleParam);
  }

  @Override
  public void injectVocabWordsActivity(VocabWordsActivity appModuleParam) {
    injectVocabWordsActivity2(appModuleParam);
  }

  private void initialize(AppModule appModuleParam, VocabModule vocabModuleParam, FavoriteModule favoritesModuleParam) {
    // DoubleCheck memoizes each factory, so each object is created on its first get and reused
    // after that. The order matters because each line reads providers assigned on earlier lines.
    // For example, the DAO provider needs the database provider, which in turn needs the
    // application provider.
    this.applicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider));
    this.favoritesProvider = DoubleCheck.provider(FavoriteManagerFactory.create(favoritesModuleParam, sharedPreferencesProvider, applicationProvider));
    this.eventBusProvider = DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
    this.appDatabaseProvider = DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(appModuleParam, applicationProvider));
    this.repositoryProvider = DoubleCheck.provider(AppModule_ProvideDaoFactory.create(appModuleParam, appDatabaseProvider));
    // The repository is built from the event bus, the application and the content DAO providers.
    this.vocabServiceProvider = DoubleCheck.provider(VocabManagerFactory.create(vocabModuleParam, eventBusProvider, applicationProvider, repositoryProvider));
  }

  public static final class Builder {
    private AppModule appModule;

    private VocabModule vocabModule;

    private FavoriteModule favoritesModule;

    private Builder() {
    }

    public Builder setAppModule(AppModule appModuleParam) {
      // A null argument is rejected immediately by checkNotNull rather than at build time.
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    public Builder setVocabModule(VocabModule vocabModuleParam) {
      this.vocabModule = Preconditions.checkNotNull(vocabModuleParam);
      return this;
    }

    public Builder setFavoritesModule(FavoriteModule favoritesModuleParam) {
      this.favoritesModule = Preconditions.checkNotNull(favoritesModuleParam);
      return this;
    }

    public VocabComponent build() {
      // checkBuilderRequirement throws when setAppModule was never called. This is the only module
      // without a default.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // VocabModule and FavoriteModule fall back to new instances when they were not set.
      if (vocabModule == null) {
        this.vocabModule = new VocabModule();
      }
      if (favoritesModule == null) {
        this.favoritesModule = new FavoriteModule();
      }
      return new VocabularyComponent(appModule, vocabModule, favoritesModule);
    }
  }
}
