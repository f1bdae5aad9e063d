/*
 * Defines how a QuoteFetcher is built from the event bus, online service and ContentDao;
 * @Singleton limits it to one per component.
 */
package com.pelravo.android.widget;

import com.pelravo.android.api.OnlineService;
import com.pelravo.android.dao.ContentDao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Module
public class WidgetModule {

    @Provides
    @Singleton
    QuoteFetcher provideQuoteFetcher(EventBus eventBus, OnlineService onlineService,
                                     ContentDao repository){
        return new QuoteFetcher(eventBus,onlineService,repository);
    }

}
