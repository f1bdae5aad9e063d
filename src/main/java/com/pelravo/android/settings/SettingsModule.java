/*
 * Provides one OfflineDatabaseManager per component, scoped by @Singleton. It passes the
 * application context rather than any activity, so the manager holds only an application-lifetime
 * context.
 */
package com.pelravo.android.settings;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelravo.android.api.OnlineService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Module
public class SettingsModule {
    @Provides
    @Singleton
    OfflineDatabaseManager provideOfflineDatabaseManager(SharedPreferences preferences, EventBus eventBus,
                                                         OnlineService onlineService, Application application) {
        return new OfflineDatabaseManager(preferences, eventBus, onlineService,
                application.getApplicationContext());
    }
}
