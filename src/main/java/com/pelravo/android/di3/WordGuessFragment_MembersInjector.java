package com.pelravo.android.di3;

import dagger.MembersInjector;

/**
 * Puts the repository into the fragment's package-visible field; it is called from the component's
 * inject method.
 */
public final class WordGuessFragment_MembersInjector implements MembersInjector<WordGuessFragment> {

    public static void injectMembers(
            WordGuessFragment instance, WordGuessRepository repository) {
        instance.repository = repository;
    }
}
