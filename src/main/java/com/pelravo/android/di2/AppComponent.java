/*
 * Dagger component with singleton scope that builds its graph from AppModule and
 * PictureGuessModule and injects PictureGuessFragment.
 */
package com.pelravo.android.di2;

import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, PictureGuessModule.class})
public interface AppComponent {

    void inject(PictureGuessFragment pictureGuessFragment);
}
