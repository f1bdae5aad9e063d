/*
 * Singleton-scoped Dagger component built from AppModule and RegistrationModule. It injects fields
 * into the registration activity, the registration fragment and the login fragment.
 */
package com.pelravo.android.registration;

import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {AppModule.class, RegistrationModule.class})
@Singleton
public interface RegistrationComponent {
    void injectRegistrationActivity(RegistrationActivity registrationActivity);
    void injectRegistrationFragment(RegistrationFragment2 registrationFragment2);
    void injectLoginFragment(LoginFragment loginFragment);
}
