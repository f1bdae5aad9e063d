/*
 * Provides PolygonGame as a singleton, built from the event bus, online service, application and
 * Retrofit bindings that AppModule supplies.
 */
package com.pelravo.android.polygongame;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module
public class PolygonGameModule {

    /**
     * Singleton scope, together with the memoized provider in the component, gives one game per
     * component.
     */
    @Provides
    @Singleton
    PolygonGame providePolygonGame(org.greenrobot.eventbus.EventBus eventBus, OnlineService onlineService, Application application, Retrofit retrofit){
        return new PolygonGame(eventBus, onlineService, application, retrofit);
    }
}
