package com.pelravo.android.registration;

import dagger.MembersInjector;

/**
 * Fills presenter2 only. The base presenter field is set by RegistrationFragment_MembersInjector.
 */
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  public static void injectPresenter(LoginFragment instance, RegistrationManager presenter) {
    instance.presenter2 = presenter;
  }
}
