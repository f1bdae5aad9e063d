/*
 * Sets the fragment's repository field for Dagger. injectMembers takes a value from the provider
 * and writes it through injectRepository, which can also be called directly. The field is
 * package-private, so this class sits in the same package.
 */
package com.pelravo.android.di3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WordGuessFragment_MembersInjector implements MembersInjector<WordGuessFragment> {

    public static void injectRepository(
            WordGuessFragment instance, WordGuessRepository repository) {
        instance.repository = repository;
    }

    private final Provider<WordGuessRepository> repositoryProvider;

    public WordGuessFragment_MembersInjector(Provider<WordGuessRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(WordGuessFragment instance) {
        injectRepository(instance, repositoryProvider.get());
    }
}
