package com.pelravo.android.injection;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Puts the repository into the fragment's package-visible field; the component's inject method
 * calls the static form.
 */
public final class SpellBeeGameFragmentInjector implements MembersInjector<SpellBeeGameFragment> {

    /**
     * Static so the component can set the field without building an injector. The field must stay
     * non-private for this assignment to compile.
     */
    public static void injectRepository(SpellBeeGameFragment instance, SpellBeeRepository repository) {
        instance.repository = repository;
    }

    private final Provider<SpellBeeRepository> repositoryProvider;

    public SpellBeeGameFragmentInjector(Provider<SpellBeeRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(SpellBeeGameFragment instance) {
        // The provider is read on each injection, so the fragment gets whatever instance it hands
        // out at that moment.
        injectRepository(instance, repositoryProvider.get());
    }
}
