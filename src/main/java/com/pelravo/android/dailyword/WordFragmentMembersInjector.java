package com.pelravo.android.dailyword;

import dagger.MembersInjector;

public final class WordFragmentMembersInjector implements MembersInjector<WordFragment> {
  /**
   * Sets the package-private field directly, so the repository field must stay non-private.
   */
  public static void injectRepository(WordFragment instance, WordRepository repository) {
    instance.repository = repository;
  }
}
