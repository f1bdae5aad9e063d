/*
 * Assigns the injected repository field of DailyCrosswordFragment from a provider, as a Dagger
 * members injector.
 */
package com.pelravo.android.crosswordgame;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DailyCrosswordFragmentMembersInjector
        implements MembersInjector<DailyCrosswordFragment> {
    private final Provider<CrosswordRepository> presenterProvider;

    public DailyCrosswordFragmentMembersInjector(Provider<CrosswordRepository> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(DailyCrosswordFragment instance) {
        // Asks the provider on each call; whether the same repository comes back depends on the
        // provider's scope.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(DailyCrosswordFragment instance,
            CrosswordRepository presenter) {
        instance.presenter = presenter;
    }
}
