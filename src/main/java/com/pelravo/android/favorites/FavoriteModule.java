package com.pelravo.android.favorites;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies one FavoriteManager per component, built from the app's preferences (the application is
 * taken as the history store's module takes it; the favourites need only the preferences).
 */
@Module
public class FavoriteModule {

    @Provides
    @Singleton
    FavoriteManager provideFavoriteManager(SharedPreferences preferences, Application application) {
        return new FavoriteManager(preferences);
    }

}
