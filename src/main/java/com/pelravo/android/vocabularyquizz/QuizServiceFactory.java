package com.pelravo.android.vocabularyquizz;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds QuizApiClient through the module on each get(); DaggerQuizzComponent wraps this in
 * DoubleCheck so every quiz screen shares one client.
 */
public final class QuizServiceFactory implements Factory<QuizApiClient> {
  /**
   * The module instance whose provideQuizApiClient builds the client; get() passes it to the
   * static method.
   */
  private final QuizModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Application> applicationProvider;

  public QuizServiceFactory(
      QuizModule module,
      Provider<EventBus> eventBusProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public QuizApiClient get() {
    // Both providers are read on every call, so each new client gets whatever EventBus and
    // Application they hand out at that moment.
    return provideQuizApiClient(module, eventBusProvider.get(), applicationProvider.get());
  }

  /**
   * Only stores the providers; nothing is built until get() is called.
   */
  public static QuizServiceFactory create(
      QuizModule module,
      Provider<EventBus> eventBusProvider,
      Provider<Application> applicationProvider) {
    return new QuizServiceFactory(module, eventBusProvider, applicationProvider);
  }

  /**
   * The module method must not return null; a null return throws with this message.
   */
  public static QuizApiClient provideQuizApiClient(
      QuizModule instance, EventBus eventBus, Application application) {
    return Preconditions.checkNotNull(
        instance.provideQuizApiClient(eventBus, application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
