/*
 * Singleton-scoped component combining AppModule and WidgetModule to fill WordService's injected
 * field.
 */
package com.pelravo.android.widget;

import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
        AppModule.class,
        WidgetModule.class
    }
)
public interface WordServiceComponent {
  void inject(WordService service);
}
