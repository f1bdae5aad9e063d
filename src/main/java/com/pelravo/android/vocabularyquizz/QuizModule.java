package com.pelravo.android.vocabularyquizz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Supplies the vocabulary quiz screens' one QuizApiClient. (The antonym game's QuizModule is
 * quizgame.QuizModule.)
 */
@Module
public class QuizModule {

    @Provides
    @Singleton
    QuizApiClient provideQuizApiClient(EventBus eventBus, Application application) {
        return new QuizApiClient(eventBus, application);
    }

}
