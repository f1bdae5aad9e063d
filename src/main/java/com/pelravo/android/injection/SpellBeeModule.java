package com.pelravo.android.injection;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Supplies the spelling bee repository as one instance per component, so the game screen and the
 * result screen share its cached question set.
 */
@Module
public class SpellBeeModule {

    @Provides
    @Singleton
    SpellBeeRepository provideRepository(EventBus eventBus, OnlineService service, Application application,
                                         Retrofit retrofit) {
        return new SpellBeeRepository(eventBus, service, application, retrofit);
    }
}
