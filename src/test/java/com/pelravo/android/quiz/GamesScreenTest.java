package com.pelravo.android.quiz;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.crosswordgame.DailyCrosswordFragment;
import com.pelravo.android.di2.PictureGuessFragment;
import com.pelravo.android.di3.WordGuessFragment;
import com.pelravo.android.injection.SpellBeeGameFragment;
import com.pelravo.android.polygongame.PolygonGameFragment;
import com.pelravo.android.quizgame.QuizFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GamesScreenTest extends GameTestBase {

    /** Every card of the Games page opens QuizActivity on its own game, titled with the card's name. */
    @Test
    public void eachCardOpensItsGame() {
        // Cards in their order on the page. names and games are paired by index.
        String[] names = {"Word Guess", "Picture Guess", "Antonyms", "Synonyms", "Spelling Bee", "Word Polygon", "Crossword"};
        // Antonyms and Synonyms both open QuizFragment, so they are told apart only by title.
        Class<?>[] games = {WordGuessFragment.class, PictureGuessFragment.class, QuizFragment.class, QuizFragment.class,
                SpellBeeGameFragment.class, PolygonGameFragment.class, DailyCrosswordFragment.class};
        MainActivity main = startMain();
        click(main, R.id.nav_games);
        RecyclerView cards = main.findViewById(R.id.quiz_type_rv);
        // A card added or removed on the page fails here until both arrays follow.
        assertEquals(names.length, cards.getAdapter().getItemCount());

        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(cards, i).findViewById(R.id.quiz_type_tv)).getText().toString());
            row(cards, i).findViewById(R.id.quiz_ll).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Each game is built by hand from its recorded intent and destroyed before the next
            // card is tapped.
            ActivityController<QuizActivity> game = Robolectric.buildActivity(QuizActivity.class, intent).setup();
            assertEquals(games[i], page(game.get()).getClass());
            assertEquals(names[i], ((Toolbar) game.get().findViewById(R.id.toolbar)).getTitle().toString());
            game.pause().stop().destroy();
        }

        main.findViewById(R.id.tv_games_help).performClick();
        // The help link only has to start a view intent; its target is not checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }
}
