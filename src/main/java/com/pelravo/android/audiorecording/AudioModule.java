/*
 * Dagger module that provides one AudioRepository per component, built from the event bus, the
 * application and the online service, for the audio screens.
 */
package com.pelravo.android.audiorecording;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@dagger.Module
public class AudioModule {

  @Provides
  @Singleton
  public AudioRepository providePresenter(EventBus eventBus, Application context, OnlineService dao) {
    return new AudioRepository(eventBus, context, dao);
  }
}
