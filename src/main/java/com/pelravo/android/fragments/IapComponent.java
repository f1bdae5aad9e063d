/*
 * Declares the two injection targets, filled from the app and purchase modules as one
 * singleton-scoped graph.
 */
package com.pelravo.android.fragments;

import com.pelravo.android.di.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, PurchaseModule.class})
public interface IapComponent {

    void inject(InAppPurchaseFragment fragment);
    void inject(PurchaseCheckTask task);
}
