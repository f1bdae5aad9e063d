/*
 * Dagger component that builds the browse dependencies from the application and browse modules and
 * injects the shared BrowseDataLoader into the browse fragment and the word-list adapters.
 */
package com.pelravo.android.browse;

import com.pelravo.android.adapter.WordListAdapter;
import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, BrowseModule.class})
public interface BrowseComponent {

    void inject(BrowseFragment browseFragment);
    void inject(WordListAdapter wordListAdapter);
}
