/*
 * Fills the fragment's registrationManager field from a provider. injectMembers asks the provider
 * for an instance on each call, and the static helper does the plain field assignment. That
 * assignment needs package access, so the field cannot be private.
 */
package com.pelravo.android.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationFragment_MembersInjector2
        implements MembersInjector<RegistrationFragment2> {
  private final Provider<RegistrationManager> registrationManagerProvider;

  public RegistrationFragment_MembersInjector2(Provider<RegistrationManager> registrationManagerProvider) {
    this.registrationManagerProvider = registrationManagerProvider;
  }

  @Override
  public void injectMembers(RegistrationFragment2 instance) {
    injectRegistrationManager(instance, registrationManagerProvider.get());
  }

  public static void injectRegistrationManager(
          RegistrationFragment2 instance, RegistrationManager registrationManager) {
    instance.registrationManager = registrationManager;
  }
}
