/*
 * Declares a singleton-scoped graph from AppModule and HistoryModule that fills HistoryFragment's
 * injected fields.
 */
package com.pelravo.android.history;

import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(
    modules = {
        AppModule.class,
        HistoryModule.class
    }
)
@Singleton
public interface HistoryComponent {
  void inject(HistoryFragment fragment);
}
