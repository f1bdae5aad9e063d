/*
 * Dagger component whose only entry point injects a QuizFragment with singleton-scoped
 * dependencies from AppModule and QuizModule.
 */
package com.pelravo.android.quizgame;

import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, QuizModule.class})
public interface QuizComponent {
  void inject(QuizFragment fragment);
}
