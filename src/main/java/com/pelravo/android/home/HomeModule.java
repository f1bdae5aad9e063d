/*
 * Provides one DailyContentLoader per component's singleton scope, built from the event bus,
 * online service and content store that the app module supplies.
 */
package com.pelravo.android.home;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.dao.ContentDao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Module
public class HomeModule {

    @Provides
    @Singleton
    DailyContentLoader provideDailyContentLoader(EventBus eventBus, OnlineService onlineService, ContentDao contentStore) {
        return new DailyContentLoader(eventBus, onlineService, contentStore);
    }

}
