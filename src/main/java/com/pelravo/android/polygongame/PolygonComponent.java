/*
 * Declares the singleton component that joins AppModule and PolygonGameModule to inject
 * PolygonGameFragment.
 */
package com.pelravo.android.polygongame;

import dagger.Component;

import com.pelravo.android.di.AppModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, PolygonGameModule.class})
public interface PolygonComponent {
    void inject(PolygonGameFragment frag);
}
