/*
 * Declares the Dagger component that builds the app-wide object graph from six modules and fills
 * the injected fields of four screen classes. Because it is @Singleton-scoped, each scoped binding
 * is created once per component instance, so every screen injected by the same component shares
 * those objects.
 */
package com.pelravo.android.injection;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.di2.PictureGuessModule;
import com.pelravo.android.di3.WordGuessModule;
import com.pelravo.android.home.AddToFavDialog;
import com.pelravo.android.polygongame.PolygonGameModule;
import com.pelravo.android.quiz.QuizResultFragment;
import com.pelravo.android.quizgame.QuizFragment;
import com.pelravo.android.quizgame.QuizModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {AppModule.class, SpellBeeModule.class, WordGuessModule.class,
                QuizModule.class,
                PolygonGameModule.class, PictureGuessModule.class})
public interface AppComponent {

    // Fills the spell bee game screen with the shared SpellBeeRepository.
    void injectSpellBeeGame(SpellBeeGameFragment quizFragment);
    void injectQuizResult(QuizResultFragment quizResultFragment);

    // The antonym/synonym game, sharing this component's repository with the result screen.
    void inject(QuizFragment quizFragment);

    // The favourites dialog, which nothing opens (see the README).
    void inject(AddToFavDialog addToFavDialog);

}
