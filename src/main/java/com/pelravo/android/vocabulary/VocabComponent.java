package com.pelravo.android.vocabulary;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.favorites.FavoriteModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The vocabulary screens' graph (AppModule, VocabModule and FavoriteModule): one VocabRepository
 * shared by the list tab, the sheets and the words screen. VocabularyComponent implements it; each
 * screen calls its own inject method.
 */
@Singleton
@Component(modules = {AppModule.class, VocabModule.class, FavoriteModule.class})
public interface VocabComponent {

    /** Injects the vocabulary tab (VocabularyFragment). */
    void injectQuizSetupFragment(VocabularyFragment vocabularyFragment);

    /** Injects the add-word sheet. */
    void injectVocabListFragment(AddWordToListSheet addWordToListSheet);

    /** Injects the create-list sheet. */
    void injectVocabEditActivity(CreateListDialogFragment createListDialogFragment);

    // Dagger picks the members to inject from each method's parameter type; the method names play
    // no part in it.
    void injectVocabWordsActivity(VocabWordsActivity vocabWordsActivity);
}
