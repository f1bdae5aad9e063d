package com.pelravo.android.registration;

import dagger.MembersInjector;

public final class RegistrationFragment_MembersInjector2
        implements MembersInjector<RegistrationFragment2> {

  @Override
  public void injectMembers(RegistrationFragment2 instance) {
    injectRegistrationManager(instance, instance.registrationManager);
  }

  public static void injectRegistrationManager(
          RegistrationFragment2 instance, RegistrationManager registrationManager) {
    instance.registrationManager = registrationManager;
  }
}
