/*
 * Puts a RegistrationManager into LoginFragment's package-private presenter2 field, either from
 * the stored provider in injectMembers or directly through the static injectPresenter, which
 * DaggerRegistrationComponent calls.
 */
package com.pelravo.android.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<RegistrationManager> presenterProvider;

  public LoginFragment_MembersInjector(Provider<RegistrationManager> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes presenter2, not the inherited presenter field.
   */
  public static void injectPresenter(LoginFragment instance, RegistrationManager presenter) {
    instance.presenter2 = presenter;
  }
}
