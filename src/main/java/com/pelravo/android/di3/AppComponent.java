/*
 * Singleton-scoped Dagger component built from AppModule and WordGuessModule; its one entry point
 * injects a WordGuessFragment.
 */
package com.pelravo.android.di3;

import dagger.Component;

import com.pelravo.android.di.AppModule;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                AppModule.class,
                WordGuessModule.class
        }
)
public interface AppComponent {
    void inject(WordGuessFragment fragment);

}
