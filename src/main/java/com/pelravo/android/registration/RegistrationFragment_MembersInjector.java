/*
 * Assigns a RegistrationManager to RegistrationFragment's package-private presenter field, either
 * from the stored provider in injectMembers or directly through the static injectPresenter.
 * DaggerRegistrationComponent calls the static form for both LoginFragment and
 * RegistrationFragment2.
 */
package com.pelravo.android.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  private final Provider<RegistrationManager> presenterProvider;

  public RegistrationFragment_MembersInjector(Provider<RegistrationManager> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RegistrationFragment instance, RegistrationManager presenter) {
    instance.presenter = presenter;
  }
}
