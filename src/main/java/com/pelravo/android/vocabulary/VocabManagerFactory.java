package com.pelravo.android.vocabulary;

import android.app.Application;

import com.pelravo.android.dao.ContentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds VocabRepository through the module on each get(); the component wraps this in DoubleCheck
 * to reuse one instance.
 */
public final class VocabManagerFactory implements Factory<VocabRepository> {
  private final VocabModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ContentDao> contentDaoProvider;

  public VocabManagerFactory(
      VocabModule module,
      Provider<EventBus> eventBusProvider,
      Provider<Application> applicationProvider,
      Provider<ContentDao> contentDaoProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.applicationProvider = applicationProvider;
    this.contentDaoProvider = contentDaoProvider;
  }

  @Override
  public VocabRepository get() {
    // Each call fetches fresh dependencies from the providers and builds a new repository.
    return provideVocabRepository(module, eventBusProvider.get(), applicationProvider.get(), contentDaoProvider.get());
  }

  /**
   * Does the same as the constructor; there is no caching here.
   */
  public static VocabManagerFactory create(
      VocabModule module,
      Provider<EventBus> eventBusProvider,
      Provider<Application> applicationProvider,
      Provider<ContentDao> contentDaoProvider) {
    return new VocabManagerFactory(module, eventBusProvider, applicationProvider, contentDaoProvider);
  }

  /**
   * The module method must not return null; a null return throws with this message.
   */
  public static VocabRepository provideVocabRepository(
      VocabModule instance, EventBus eventBus, Application application, ContentDao contentDao) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(
        instance.provideVocabRepository(eventBus, application, contentDao),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
