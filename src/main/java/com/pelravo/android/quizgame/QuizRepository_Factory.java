/*
 * Dagger-style factory that builds a QuizRepository through QuizModule by pulling each dependency
 * from its provider. The component wraps this factory in DoubleCheck, so although get() calls
 * every provider and the module each time, get() runs only once per component.
 */
package com.pelravo.android.quizgame;

import android.app.Application;

import com.pelravo.android.api.OnlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class QuizRepository_Factory implements Factory<QuizRepository> {
  private final QuizModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<OnlineService> serviceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  public QuizRepository_Factory(
      QuizModule module,
      Provider<EventBus> eventBusProvider,
      Provider<OnlineService> serviceProvider,
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.serviceProvider = serviceProvider;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Calls get() on all four providers, which may build those dependencies on their first use.
   */
  @Override
  public QuizRepository get() {
    return provideQuizRepository(
        module,
        eventBusProvider.get(),
        serviceProvider.get(),
        applicationProvider.get(),
        retrofitProvider.get());
  }

  public static QuizRepository_Factory create(
      QuizModule module,
      Provider<EventBus> eventBusProvider,
      Provider<OnlineService> serviceProvider,
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider) {
    return new QuizRepository_Factory(
        module, eventBusProvider, serviceProvider, applicationProvider, retrofitProvider);
  }

  public static QuizRepository provideQuizRepository(
      QuizModule instance,
      EventBus eventBus,
      OnlineService service,
      Application application,
      Retrofit retrofit) {
    QuizRepository r = instance.provideQuizRepository(eventBus, service, application, retrofit);
    return Preconditions.checkNotNull(r, "Cannot return null from a non-@Nullable @Provides method");
  }
}
