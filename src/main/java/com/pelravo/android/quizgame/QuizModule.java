/*
 * Dagger module that supplies QuizRepository; with @Singleton, the component keeps one instance
 * built from the event bus, service, application and Retrofit.
 */
package com.pelravo.android.quizgame;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

@Module
public class QuizModule {

  @Provides
  @Singleton
  QuizRepository provideQuizRepository(
      EventBus eventBus, OnlineService service, Application application, Retrofit retrofit) {
    return new QuizRepository(eventBus, service, application, retrofit);
  }
}
