/*
 * Dagger module that binds one PictureGuessRepository, built from the EventBus and the Application
 * and marked @Singleton for a scoped component.
 */
package com.pelravo.android.di2;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Module
public class PictureGuessModule {
    @Provides
    @Singleton
    PictureGuessRepository providePictureGuessRepository(EventBus eventBus,Application application){
        return new PictureGuessRepository(eventBus,application);
    }
}
