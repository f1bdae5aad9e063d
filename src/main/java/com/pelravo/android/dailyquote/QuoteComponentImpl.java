/*
 * Implements QuoteComponent by building a chain of memoizing providers: the Application feeds the
 * AppDatabase, which feeds the ContentDao, which feeds the QuoteListLoader. The builder collects
 * the modules, and the constructor wires the providers once. Each injectQuoteFragment call hands
 * the fragment the loader instance held by this component.
 */
package com.pelravo.android.dailyquote;

import android.app.Application;

import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.database.room.AppDatabase;
import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideDaoFactory;
import com.pelravo.android.di.AppModule_ProvideDatabaseFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuoteComponentImpl implements QuoteComponent {
  private Provider<Application> applicationProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<ContentDao> quoteRepositoryProvider;

  private Provider<QuoteListLoader> quoteListLoaderProvider;

  public static QuoteComponentBuilder builder() {
    return new QuoteComponentBuilder();
  }

  private QuoteListFragment injectFragmentMembers(QuoteListFragment instance) {
    QuoteListFragmentMembersInjector.injectQuoteLoader(instance, quoteListLoaderProvider.get());
    return instance;
  }

  private QuoteComponentImpl(AppModule appModuleParam, QuoteModule quoteModuleParam) {
    initialize(appModuleParam, quoteModuleParam);
  }

  /**
   * Order matters here, because each factory receives the provider built just before it, so they
   * must be created from the Application down to the loader. DoubleCheck.provider wraps each one
   * so that its first get() creates the object and every later get() returns that same instance.
   */
  private void initialize(final AppModule appModuleParam, final QuoteModule quoteModuleParam) {

    this.applicationProvider =
        DoubleCheck.provider(
            AppModule_ProvideApplicationFactory.create(appModuleParam));

    this.appDatabaseProvider =
        DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(appModuleParam, applicationProvider));

    this.quoteRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideDaoFactory.create(appModuleParam, appDatabaseProvider));

    this.quoteListLoaderProvider =
        DoubleCheck.provider(
            QuoteModuleProvideQuoteListLoaderFactory.create(
                quoteModuleParam, quoteRepositoryProvider));
  }

  @Override
  public void injectQuoteFragment(QuoteListFragment quoteFragment) {
    injectFragmentMembers(quoteFragment);
  }

  public static final class QuoteComponentBuilder {
    private AppModule appModule;

    private QuoteModule quoteModule;

    /**
     * Null modules are rejected here rather than at build time.
     */
    public QuoteComponentBuilder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    public QuoteComponentBuilder quoteModule(QuoteModule quoteModule) {
      Preconditions.checkNotNull(quoteModule);
      this.quoteModule = quoteModule;
      return this;
    }

    /**
     * An AppModule must be supplied or checkBuilderRequirement throws. A missing QuoteModule is
     * replaced by a new default one, so builder().appModule(m).build() is enough.
     */
    public QuoteComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (quoteModule == null) {
        this.quoteModule = new QuoteModule();
      }
      return new QuoteComponentImpl(appModule, quoteModule);
    }

    private QuoteComponentBuilder() {}
  }
}
