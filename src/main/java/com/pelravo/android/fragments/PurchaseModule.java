/*
 * Dagger module that supplies one PurchaseManager per component, built from the application, event
 * bus and online service.
 */
package com.pelravo.android.fragments;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Module
public class PurchaseModule {

    @Provides
    @Singleton
    PurchaseManager providePurchaseManager(Application application, EventBus eventBus, OnlineService onlineService) {
        return new PurchaseManager(application, eventBus, onlineService);
    }
}
