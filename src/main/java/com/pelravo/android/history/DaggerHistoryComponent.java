/*
 * Wires the history graph and injects it into HistoryFragment. The Builder takes an AppModule,
 * which is required, and an optional HistoryModule, and build creates the providers once. Each
 * provider is wrapped in DoubleCheck, so the Application, SharedPreferences and HistoryManager are
 * each created on first use and then shared by every later injection from the same component.
 */
package com.pelravo.android.history;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.di.AppModule_ProvideApplicationFactory;
import com.pelravo.android.di.SharedPreferencesFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerHistoryComponent implements HistoryComponent {
  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<HistoryManager> historyManagerProvider;

  private DaggerHistoryComponent(AppModule appModuleParam, HistoryModule historyModuleParam) {

    initialize(appModuleParam, historyModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the preferences provider reads applicationProvider and the manager provider
   * reads both, so each must be assigned before the next is built, or it would capture null.
   */
  private void initialize(final AppModule appModuleParam, final HistoryModule historyModuleParam) {
    this.applicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModuleParam));
    this.preferencesProvider =
        DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, applicationProvider));
    this.historyManagerProvider =
        DoubleCheck.provider(
            HistoryManager_Factory.create(
                historyModuleParam, preferencesProvider, applicationProvider));
  }

  @Override
  public void inject(HistoryFragment historyFragment) {
    injectHistoryFragment(historyFragment);
  }

  private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
    HistoryFragment_MembersInjector.injectHistoryManager(instance, historyManagerProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private HistoryModule historyModule;

    private Builder() {}

    public HistoryComponent build() {
      // Throws IllegalStateException when appModule was never set, since the Application and
      // preferences cannot be provided without it.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // HistoryModule holds no state, so a fresh one stands in when the caller supplied none.
      if (historyModule == null) {
        this.historyModule = new HistoryModule();
      }
      return new DaggerHistoryComponent(appModule, historyModule);
    }

    public Builder historyModule(HistoryModule historyModule) {
      Preconditions.checkNotNull(historyModule);
      this.historyModule = historyModule;
      return this;
    }

    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }
  }
}
