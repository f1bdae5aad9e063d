/*
 * Assigns the fragment's two injected fields: the offline database manager and the application.
 * injectMembers pulls values from its providers, while the static helpers let a caller assign
 * values it already holds, as DaggerSettingsComponent does.
 */
package com.pelravo.android.settings;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralSettingsFragmentInjector implements MembersInjector<GeneralSettingsFragment> {
  private final Provider<OfflineDatabaseManager> offlineDatabaseManagerProvider;

  private final Provider<Application> applicationProvider;

  public GeneralSettingsFragmentInjector(
      Provider<OfflineDatabaseManager> offlineDatabaseManagerProvider,
      Provider<Application> applicationProvider) {
    this.offlineDatabaseManagerProvider = offlineDatabaseManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public void injectMembers(GeneralSettingsFragment instance) {
    injectOfflineDatabaseManager(instance, offlineDatabaseManagerProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectOfflineDatabaseManager(
      GeneralSettingsFragment instance, OfflineDatabaseManager offlineDatabaseManager) {
    // Writes the field named offlineDictionaryManager directly, so that fragment field must stay
    // accessible from this package for the assignment to compile.
    instance.offlineDictionaryManager = offlineDatabaseManager;
  }

  public static void injectApplication(GeneralSettingsFragment instance, Application application) {
    instance.application = application;
  }
}
