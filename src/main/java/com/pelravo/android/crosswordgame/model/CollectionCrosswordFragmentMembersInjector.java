/*
 * Assigns the injected repository field of CollectionCrosswordFragment from a provider, as a
 * Dagger members injector.
 */
package com.pelravo.android.crosswordgame.model;

import com.pelravo.android.crosswordgame.CrosswordRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CollectionCrosswordFragmentMembersInjector
        implements MembersInjector<CollectionCrosswordFragment> {
    private final Provider<CrosswordRepository> presenterProvider;

    public CollectionCrosswordFragmentMembersInjector(Provider<CrosswordRepository> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(CollectionCrosswordFragment instance) {
        // Fetches a repository from the provider on each injection and hands it to
        // injectPresenter.
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Static so generated component code can set the field without an injector instance.
     */
    public static void injectPresenter(CollectionCrosswordFragment instance,
            CrosswordRepository presenter) {
        instance.presenter = presenter;
    }
}
