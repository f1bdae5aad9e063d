package com.pelravo.android.crosswordgame;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Dagger member injector that sets the public presenter field of the crossword screen.
 */
public final class CrosswordFragmentMembersInjector implements MembersInjector<CrosswordFragment> {
    private final Provider<CrosswordRepository> presenterProvider;

    public CrosswordFragmentMembersInjector(Provider<CrosswordRepository> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(CrosswordFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Static so the component can set the field without an injector instance; the assignment needs
     * the presenter field to stay non-private.
     */
    public static void injectPresenter(CrosswordFragment instance, CrosswordRepository presenter) {
        instance.presenter = presenter;
    }
}
