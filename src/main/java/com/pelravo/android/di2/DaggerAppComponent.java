/*
 * Implements AppComponent by wiring providers for the event bus, the application and the
 * picture-guess repository, then handing the repository to PictureGuessFragment on inject. A
 * Builder collects the two modules: the app module is required, and the data module defaults to a
 * new PictureGuessModule. Each provider is wrapped in DoubleCheck, so a component instance creates
 * each of the three objects at most once and returns the cached one after that.
 */
package com.pelravo.android.di2;

import android.app.Application;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.AppModule_ProvideEventBusFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerAppComponent implements AppComponent {
  private Provider<EventBus> eventBusProvider;

  private Provider<Application> applicationProvider;

  private Provider<PictureGuessRepository> repositoryProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Injection only sets the repository field through the fragment's members injector; the first
   * call creates the repository and later calls reuse it.
   */
  private PictureGuessFragment injectInto(PictureGuessFragment instance) {
    PictureGuessFragment_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  private DaggerAppComponent(AppModule appModuleParam, PictureGuessModule dataModuleParam) {

    initialize(appModuleParam, dataModuleParam);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final PictureGuessModule dataModuleParam) {
    // The event bus and application providers are assigned before the repository provider because
    // the repository factory takes them as inputs.
    this.eventBusProvider = DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModuleParam));
    this.applicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    this.repositoryProvider = DoubleCheck.provider(PictureGuessModule_ProvideRepositoryFactory.create(dataModuleParam, eventBusProvider, applicationProvider));
  }

  @Override
  public void inject(PictureGuessFragment pictureGuessFragment) {
    injectInto(pictureGuessFragment);
  }

  public static final class Builder {
    private AppModule appModule;

    private PictureGuessModule dataModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataModule(PictureGuessModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public AppComponent build() {
      // build fails unless appModule was supplied.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The data module is optional; a new default instance is used when none was set.
      if (dataModule == null) {
        this.dataModule = new PictureGuessModule();
      }
      return new DaggerAppComponent(appModule, dataModule);
    }
  }
}
