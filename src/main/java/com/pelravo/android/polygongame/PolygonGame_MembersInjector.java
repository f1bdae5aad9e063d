package com.pelravo.android.polygongame;

import dagger.MembersInjector;

/**
 * Sets the field directly, so polygonGame must not be private.
 */
public final class PolygonGame_MembersInjector implements MembersInjector<PolygonGameFragment> {

  /**
   * Called from the component's inject with the shared singleton game.
   */
  public static void injectPolygonGame(PolygonGameFragment instance, PolygonGame polygonGame) {
    instance.polygonGame = polygonGame;
  }
}
