/*
 * Dagger member injector for SummaryActivity: injectMembers takes one QuizApiClient from the
 * provider and assigns it to the activity's store field through injectStore, which can also be
 * called on its own.
 */
package com.pelravo.android.vocabularyquizz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SummaryActivityMembersInjector implements MembersInjector<SummaryActivity> {

    private final Provider<QuizApiClient> storeProvider;

    public SummaryActivityMembersInjector(Provider<QuizApiClient> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public void injectMembers(SummaryActivity instance) {
        injectStore(instance, storeProvider.get());
    }

    public static void injectStore(final SummaryActivity instance, final QuizApiClient store) {
        instance.store = store;
    }
}
