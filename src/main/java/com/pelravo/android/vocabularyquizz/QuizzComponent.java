/*
 * Declares a Dagger component, built from AppModule and QuizModule, that injects fields into three
 * activities and one fragment; @Singleton makes singleton-scoped bindings one per component
 * instance.
 */
package com.pelravo.android.vocabularyquizz;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.vocabulary.VocabDetailsFragment;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {AppModule.class, QuizModule.class})
@Singleton
public interface QuizzComponent {
    void inject(QuizzActivity quizzActivity);

    void inject(LeaderBoardActivity leadBoardActivity);

    void inject(VocabDetailsFragment vocabDetailsFragment);

    void inject(SummaryActivity summaryActivity);
}
