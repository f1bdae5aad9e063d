/*
 * Fills MainActivity's injected fields from three providers. injectMembers asks each provider for
 * one value and assigns preferences, featureFlags and application, in that order, through the
 * static setters. Other code can also call those setters to set one field directly.
 */
package com.pelravo.android;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<FeatureFlags> helperProvider;

  private final Provider<Application> applicationProvider;

  public MainActivityMembersInjector(Provider<SharedPreferences> preferencesProvider,
      Provider<FeatureFlags> helperProvider, Provider<Application> applicationProvider) {
    this.preferencesProvider = preferencesProvider;
    this.helperProvider = helperProvider;
    this.applicationProvider = applicationProvider;
  }

  // Each call asks the providers again, so whether the activity gets shared instances depends on
  // how the providers are scoped.
  @Override
  public void injectMembers(MainActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectHelper(instance, helperProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectPreferences(MainActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectHelper(MainActivity instance, FeatureFlags helper) {
    instance.featureFlags = helper;
  }

  public static void injectApplication(MainActivity instance, Application application) {
    instance.application = application;
  }
}
