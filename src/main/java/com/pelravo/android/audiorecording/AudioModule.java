package com.pelravo.android.audiorecording;

import android.app.Application;

import com.pelravo.android.dao.ContentDao;

import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@dagger.Module
public class AudioModule {

  @Provides
  @Singleton
  public AudioRepository providePresenter(EventBus eventBus, Application context, ContentDao dao) {
    return new AudioRepository(eventBus, context, dao);
  }
}
