/*
 * Dagger module that supplies one BrowseDataLoader per component, built from the component's
 * EventBus and OnlineService. The @Singleton scope ties that instance to the component's lifetime.
 */
package com.pelravo.android.browse;

import com.pelravo.android.api.OnlineService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Module
public class BrowseModule {

    @Provides
    @Singleton
    BrowseDataLoader provideBrowseDataLoader(EventBus eventBus, OnlineService onlineService) {
        return new BrowseDataLoader(eventBus, onlineService);
    }
}
