/*
 * Combines the app, home, history and popular-words modules into one singleton scope and injects
 * HomeFragment's fields from it.
 */
package com.pelravo.android.home;

import com.pelravo.android.di.AppModule;
import com.pelravo.android.history.HistoryModule;
import com.pelravo.android.popularwords.PopularWordsModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(
        modules = {
                AppModule.class,
                HomeModule.class,
                HistoryModule.class,
                PopularWordsModule.class
        }
)

@Singleton
public interface HomeComponent {
    // Fills the fragment's @Inject fields. This must run before the fragment reads them.
    void inject(HomeFragment homeFragment);
}
