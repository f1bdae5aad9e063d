/*
 * Dagger members injector that sets the fragment's package-private repository field; injectMembers
 * draws a value from the provider on every call, and the static injectRepository does the plain
 * assignment.
 */
package com.pelravo.android.di2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PictureGuessFragment_MembersInjector implements MembersInjector<PictureGuessFragment> {
    public static void injectRepository(PictureGuessFragment instance, PictureGuessRepository repository) {
        instance.repository = repository;
    }

    private final Provider<PictureGuessRepository> repositoryProvider;

    public PictureGuessFragment_MembersInjector(Provider<PictureGuessRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(PictureGuessFragment instance) {
        injectRepository(instance, repositoryProvider.get());
    }
}
