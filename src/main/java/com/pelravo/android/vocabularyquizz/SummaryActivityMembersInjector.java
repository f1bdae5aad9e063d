package com.pelravo.android.vocabularyquizz;

import dagger.MembersInjector;

public final class SummaryActivityMembersInjector implements MembersInjector<SummaryActivity> {

    /**
     * This sets the field directly, so SummaryActivity.store must be visible to this package.
     */
    public static void injectStore(final SummaryActivity instance, final QuizApiClient store) {
        instance.store = store;
    }
}
