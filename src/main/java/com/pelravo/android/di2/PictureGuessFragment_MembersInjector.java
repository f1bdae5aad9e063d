package com.pelravo.android.di2;

import dagger.MembersInjector;

/**
 * Injects the repository by direct field assignment, which requires the field to stay non-private.
 */
public final class PictureGuessFragment_MembersInjector implements MembersInjector<PictureGuessFragment> {
    public static void injectRepository(PictureGuessFragment instance, PictureGuessRepository repository) {
        instance.repository = repository;
    }
}
