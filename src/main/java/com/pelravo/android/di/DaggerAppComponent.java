/*
 * Dagger component that wires AppModule into activities. initialize builds three providers in
 * dependency order, each wrapped in DoubleCheck so the first get() creates the object and later
 * calls reuse it. The order is Application first, then SharedPreferences from it, then
 * FeatureFlags from both. The inject methods push those shared instances into BaseActivity fields
 * and, for MainActivity, into its own fields too. Instances come only from Builder, which needs
 * setModule before build.
 */
package com.pelravo.android.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.BaseActivity;
import com.pelravo.android.BaseActivityMembersInjector;
import com.pelravo.android.FeatureFlags;
import com.pelravo.android.MainActivity;
import com.pelravo.android.MainActivityMembersInjector;
import com.pelravo.android.fragments.PurchaseModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> preferencesProvider;

  /**
   * Despite its name, it provides FeatureFlags, and it is also what MainActivity receives through
   * injectHelper.
   */
  private Provider<FeatureFlags> sessionManagerProvider;

  private DaggerAppComponent(AppModule appModule) {
    initialize(appModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppModule appModule) {
    // Order matters: later providers take earlier ones as arguments, so each must be assigned
    // before it is passed on.
    this.applicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModule));
    this.preferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appModule, applicationProvider));
    this.sessionManagerProvider = DoubleCheck.provider(AppModule_ProvideAppHelperFactory.create(appModule, applicationProvider, preferencesProvider));
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivityMembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivityMembersInjector.injectFeatureFlags(instance, sessionManagerProvider.get());
    BaseActivityMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  /**
   * MainActivity gets the base-class fields first and then its own fields of the same kinds.
   * Because the providers are DoubleCheck-wrapped, both sets hold the same SharedPreferences,
   * FeatureFlags and Application objects.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivityMembersInjector.injectPreferences(instance, preferencesProvider.get());
    BaseActivityMembersInjector.injectFeatureFlags(instance, sessionManagerProvider.get());
    BaseActivityMembersInjector.injectApplication(instance, applicationProvider.get());
    MainActivityMembersInjector.injectPreferences(instance, preferencesProvider.get());
    MainActivityMembersInjector.injectHelper(instance, sessionManagerProvider.get());
    MainActivityMembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public Builder setModule(AppModule module) {
      // Rejects null right away, so a null module fails here rather than inside initialize.
      this.appModule = Preconditions.checkNotNull(module);
      return this;
    }

    // The module is not used by this component; the argument is only null-checked.
    @Deprecated
    public Builder setActivityModule(PurchaseModule module) {
      Preconditions.checkNotNull(module);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException naming AppModule if setModule was never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
