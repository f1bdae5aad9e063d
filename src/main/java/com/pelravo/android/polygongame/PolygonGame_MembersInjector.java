/*
 * Injects a PolygonGame into PolygonGameFragment's package-private field, either from a stored
 * provider or through the static helper that the component calls directly.
 */
package com.pelravo.android.polygongame;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PolygonGame_MembersInjector implements MembersInjector<PolygonGameFragment> {
  private final Provider<PolygonGame> polygonGameProvider;

  public PolygonGame_MembersInjector(Provider<PolygonGame> polygonGameProvider) {
    this.polygonGameProvider = polygonGameProvider;
  }

  @Override
  public void injectMembers(PolygonGameFragment instance) {
    injectPolygonGame(instance, polygonGameProvider.get());
  }

  /**
   * Writes the field directly, which needs the field to be non-private and in the same package.
   */
  public static void injectPolygonGame(PolygonGameFragment instance, PolygonGame polygonGame) {
    instance.polygonGame = polygonGame;
  }
}
