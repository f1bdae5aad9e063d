/*
 * Supplies one HistoryManager per singleton component, built from the injected preferences and the
 * Application as its Context.
 */
package com.pelravo.android.history;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class HistoryModule {

    @Provides
    @Singleton
    HistoryManager provideHistoryManager(SharedPreferences preferences,  Application application) {
        return new HistoryManager(preferences, application);
    }

}
