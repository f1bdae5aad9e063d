package com.pelravo.android.settings;

import android.app.Application;

import dagger.MembersInjector;

public final class GeneralSettingsFragmentInjector implements MembersInjector<GeneralSettingsFragment> {
  public static void injectOfflineDatabaseManager(
      GeneralSettingsFragment instance, OfflineDatabaseManager offlineDatabaseManager) {
    instance.offlineDatabaseManager = offlineDatabaseManager;
  }

  public static void injectApplication(GeneralSettingsFragment instance, Application application) {
    instance.application = application;
  }
}
