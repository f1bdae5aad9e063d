/*
 * A Dagger module that supplies one WordGuessRepository per component scope. The repository is
 * built from the event bus, online service, application and Retrofit that the graph provides.
 */
package com.pelravo.android.di3;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

@Module
public class WordGuessModule {

    @Provides
    @Singleton
    WordGuessRepository provideRepository(EventBus bus, OnlineService service, Application app,
                                          Retrofit retrofit) {
        return new WordGuessRepository(bus, service, app, retrofit);
    }
}
