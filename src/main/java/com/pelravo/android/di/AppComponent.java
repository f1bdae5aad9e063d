/*
 * Singleton Dagger component built from AppModule and PurchaseModule; it injects fields into
 * BaseActivity and MainActivity instances.
 */
package com.pelravo.android.di;

import com.pelravo.android.BaseActivity;
import com.pelravo.android.MainActivity;
import com.pelravo.android.fragments.PurchaseModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, PurchaseModule.class})
public interface AppComponent {
    void inject(BaseActivity target);

    void inject(MainActivity target);
}
