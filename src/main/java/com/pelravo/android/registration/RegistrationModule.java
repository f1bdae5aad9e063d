/*
 * Dagger module that supplies one RegistrationManager per singleton component, built from the
 * EventBus and OnlineService that the component provides.
 */
package com.pelravo.android.registration;

import com.pelravo.android.api.OnlineService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Module
public class RegistrationModule {

    @Singleton
    @Provides
    RegistrationManager provideRegistrationManager (EventBus eventBus, OnlineService onlineService) {
        return new RegistrationManager(eventBus, onlineService);
    }
}
