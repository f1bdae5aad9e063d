/*
 * Dagger factory that makes a WordRepository by calling WordModule.provideWordRepository with a
 * DAO taken from its provider on each get(). DaggerWordComponent wraps it in DoubleCheck, so in
 * practice get() runs once per component.
 */
package com.pelravo.android.dailyword;

import com.pelravo.android.dao.ContentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordRepositoryFactory implements Factory<WordRepository> {
  private final WordModule module;

  private final Provider<ContentDao> sourceProvider;

  public WordRepositoryFactory(WordModule module, Provider<ContentDao> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public WordRepository get() {
    // Takes a DAO from the provider each time and passes it to the module method.
    return provideChecked(module, sourceProvider.get());
  }

  public static WordRepositoryFactory create(
      WordModule module, Provider<ContentDao> sourceProvider) {
    return new WordRepositoryFactory(module, sourceProvider);
  }

  /**
   * A null return from the module is rejected with a NullPointerException that carries the message
   * below.
   */
  public static WordRepository provideChecked(WordModule instance, ContentDao source) {
    return Preconditions.checkNotNull(
        instance.provideWordRepository(source),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
