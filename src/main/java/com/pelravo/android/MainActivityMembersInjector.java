package com.pelravo.android;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.MembersInjector;

/**
 * Writes injected values straight into MainActivity fields, so those fields must not be private.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  public static void injectPreferences(MainActivity instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  // The FeatureFlags value is stored in the featureFlags field.
  public static void injectHelper(MainActivity instance, FeatureFlags helper) {
    instance.featureFlags = helper;
  }

  public static void injectApplication(MainActivity instance, Application application) {
    instance.application = application;
  }
}
