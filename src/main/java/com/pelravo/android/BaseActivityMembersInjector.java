package com.pelravo.android;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the injected values straight into BaseActivity's fields, so those fields must not be
 * private. The components call the static setters for every BaseActivity subclass they inject.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<FeatureFlags> featureFlagsProvider;

  private final Provider<Application> applicationProvider;

  public BaseActivityMembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<FeatureFlags> featureFlagsProvider, Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.featureFlagsProvider = featureFlagsProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectFeatureFlags(instance, featureFlagsProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectPreferences(BaseActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectFeatureFlags(BaseActivity instance, FeatureFlags featureFlags) {
    instance.featureFlags = featureFlags;
  }

  public static void injectApplication(BaseActivity instance, Application application) {
    instance.application = application;
  }
}
