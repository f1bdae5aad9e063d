/*
 * Declares a singleton-scoped Dagger component, built from AppModule and WordModule, that fills
 * WordFragment's injected fields.
 */
package com.pelravo.android.dailyword;

import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, WordModule.class})
public interface WordComponent {

    void inject(WordFragment fragment);
}
