package com.pelravo.android.crosswordgame;

import android.app.Application;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.dao.ContentDao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Provides the crossword repository, scoped to the component.
 */
@Module
public class CrosswordModule {

    @Provides
    @Singleton
    CrosswordRepository provideCrosswordRepository(EventBus eventBus, OnlineService onlineService, ContentDao contentDao, Application application) {
        return new CrosswordRepository(eventBus, onlineService, contentDao, application);
    }
}
