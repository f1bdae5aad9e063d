package com.pelravo.android.crosswordgame;

import com.pelravo.android.crosswordgame.model.CollectionCrosswordFragment;
import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The crossword screens' component: one CrosswordRepository shared by the hub, the collection
 * list and the crossword screen. Built and kept by PelravoApplication.getCrosswordComponent().
 */
@Singleton
@Component(modules = {AppModule.class, CrosswordModule.class})
public interface CrosswordComponent {
    // Each inject fills the fragment's @Inject repository field. A screen that is not listed here
    // cannot be injected by this component.
    void inject(DailyCrosswordFragment fragment);

    void inject(CollectionCrosswordFragment fragment);

    void inject(CrosswordFragment fragment);
}
