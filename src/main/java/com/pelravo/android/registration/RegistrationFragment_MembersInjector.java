package com.pelravo.android.registration;

import dagger.MembersInjector;

/**
 * Writes the presenter field straight into the instance, which is why that field is
 * package-visible.
 */
public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  public static void injectPresenter(RegistrationFragment instance, RegistrationManager presenter) {
    instance.presenter = presenter;
  }
}
