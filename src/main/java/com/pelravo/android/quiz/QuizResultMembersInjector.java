package com.pelravo.android.quiz;

import com.pelravo.android.di2.PictureGuessRepository;
import com.pelravo.android.di3.WordGuessRepository;
import com.pelravo.android.injection.SpellBeeRepository;
import com.pelravo.android.quizgame.QuizRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the four game repositories of the result screen from their providers; the fields must stay
 * non-private for this direct assignment.
 */
public final class QuizResultMembersInjector implements MembersInjector<QuizResultFragment> {

    /**
     * A provider is asked once per injectMembers call. Whether repeated calls share one repository
     * depends on its binding.
     */
    private final Provider<SpellBeeRepository> spellBeeRepositoryProvider;

    private final Provider<WordGuessRepository> wordGuessRepositoryProvider;

    private final Provider<QuizRepository> quizRepositoryProvider;

    private final Provider<PictureGuessRepository> pictureGuessRepositoryProvider;

    /**
     * Each argument has its own generic type, so swapping two of them fails to compile.
     */
    public QuizResultMembersInjector(
            Provider<SpellBeeRepository> spellBeeRepositoryProvider,
            Provider<WordGuessRepository> wordGuessRepositoryProvider,
            Provider<QuizRepository> quizRepositoryProvider,
            Provider<PictureGuessRepository> pictureGuessRepositoryProvider) {
        this.spellBeeRepositoryProvider = spellBeeRepositoryProvider;
        this.wordGuessRepositoryProvider = wordGuessRepositoryProvider;
        this.quizRepositoryProvider = quizRepositoryProvider;
        this.pictureGuessRepositoryProvider = pictureGuessRepositoryProvider;
    }

    @Override
    public void injectMembers(QuizResultFragment instance) {
        // The four assignments are independent, so their order does not matter.
        injectSpellBeeRepository(instance, spellBeeRepositoryProvider.get());
        injectWordGuessRepository(instance, wordGuessRepositoryProvider.get());
        injectQuizRepository(instance, quizRepositoryProvider.get());
        injectPictureGuessRepository(instance, pictureGuessRepositoryProvider.get());
    }

    /**
     * These write the fragment's package-private fields directly, so this class must stay in the
     * fragment's package.
     */
    public static void injectSpellBeeRepository(QuizResultFragment instance, SpellBeeRepository repository) {
        instance.spellBeeRepository = repository;
    }

    public static void injectWordGuessRepository(QuizResultFragment instance, WordGuessRepository repository) {
        instance.wordGuessRepository = repository;
    }

    public static void injectQuizRepository(QuizResultFragment instance, QuizRepository repository) {
        instance.quizRepository = repository;
    }

    public static void injectPictureGuessRepository(QuizResultFragment instance, PictureGuessRepository repository) {
        instance.pictureGuessRepository = repository;
    }
}
