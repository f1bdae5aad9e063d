/*
 * Declares the settings injector built from AppModule and SettingsModule. @Singleton lets
 * singleton-scoped bindings share one instance per component.
 */
package com.pelravo.android.settings;

import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, SettingsModule.class})
public interface SettingsComponent {

    void inject(GeneralSettingsFragment generalSettingsFragment);
}
