package com.pelravo.android.vocabulary;

import android.app.Application;

import com.pelravo.android.dao.ContentDao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Supplies one VocabRepository per component, shared by the vocabulary screens.
 */
@Module
public class VocabModule {

    @Provides
    @Singleton
    VocabRepository provideVocabRepository(EventBus eventBus, Application application, ContentDao contentDao) {
        return new VocabRepository(eventBus, application, contentDao);
    }

}
