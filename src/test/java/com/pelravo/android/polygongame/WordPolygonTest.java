package com.pelravo.android.polygongame;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.quiz.QuizActivity;
import com.pelravo.android.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.PuzzleEndpoints;
import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Word polygon, opened from the games page: words from the letters, their rules, score, level and results. */
public class WordPolygonTest extends AppTestBase {
    private static final int[] TILES = {R.id.top_left_hg, R.id.top_hg, R.id.top_right_hg, R.id.bottom_right_hg,
            R.id.bottom_hg, R.id.bottom_left_hg, R.id.center_hg};

    private PuzzleEndpoints.Polygon polygon;
    private String centre;

    @Before
    public void todaysPolygon() {
        polygon = PuzzleEndpoints.polygonFor(server.state.data, LocalDate.now());
        centre = polygon.chars.get(6);
    }

    @Test
    public void roundAcceptsAValidWordAndRefusesOneWithoutTheCentreLetter() {
        QuizActivity game = openFromGamesPage();
        assertEquals(centre, text(game, R.id.center_hg));
        assertEquals("Level Beginner", text(game, R.id.level));

        type(game, polygon.chars.get(0) + polygon.chars.get(1) + polygon.chars.get(2));
        enter(game);
        assertEquals("The answer must have at least 4 letters", text(game, R.id.input_validation_tv));

        longPress(game, R.id.delete_tv);
        String outer = polygon.chars.get(0) + polygon.chars.get(1) + polygon.chars.get(2) + polygon.chars.get(3);
        type(game, outer);
        enter(game);
        assertEquals("The answer must contain the letter '" + centre + "'", text(game, R.id.input_validation_tv));

        longPress(game, R.id.delete_tv);
        String word = shortestWord();
        type(game, word + polygon.chars.get(0));
        click(game, R.id.delete_tv);
        assertEquals(word, text(game, R.id.answer_tv));
        enter(game);
        assertEquals("Correct Answer!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(game, R.id.answer_tv));
        int points = PuzzleEndpoints.wordScore(word);
        assertEquals("Score: " + points, text(game, R.id.tv_score));
        assertEquals("Words answered: 1/" + polygon.words.size(), text(game, R.id.tv_word_answered));
        assertEquals("You have found 1 word", text(game, R.id.ans_list_rv_title));
        assertEquals(word, foundWords(game).get(0));

        type(game, word);
        enter(game);
        assertEquals("You have already found this word", text(game, R.id.input_validation_tv));

        longPress(game, R.id.delete_tv);
        type(game, centre + centre + centre + centre);
        enter(game);
        assertEquals("Wrong Answer", ShadowToast.getTextOfLatestToast());
        assertEquals("Score: " + points, text(game, R.id.tv_score));

        // Shuffling moves the outer letters only.
        Set<String> outerLetters = new HashSet<>(polygon.chars.subList(0, 6));
        click(game, R.id.shuffle_iv);
        assertEquals(centre, text(game, R.id.center_hg));
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 6; i++) shown.add(text(game, TILES[i]));
        assertEquals(outerLetters, shown);

        // Signed out: nothing is posted.
        assertFalse(server.requests().stream().anyMatch(r -> r.path.contains("wordpolygon/result")));
    }

    @Test
    public void pangramScoresItsBonusAndASignedInMembersWordsAreKept() {
        ServerState.Member member = server.state.addMember("poly@example.com", "secret1", "Poly");
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.setLoggedIn(true);
        preferences.setMemberId(member.id);
        preferences.setJwt(member.token);

        QuizActivity game = openFromGamesPage();
        String pangram = pangram();
        type(game, pangram);
        enter(game);
        assertEquals("Score: " + (7 + 7), text(game, R.id.tv_score));
        assertNotEquals("Level Beginner", text(game, R.id.level));
        await(() -> server.requests().stream().anyMatch(r -> r.path.contains("wordpolygon/result")));
        await(() -> {
            synchronized (server.state) {
                List<PuzzleEndpoints.PolygonWord> kept = server.state.polygonAnswers.get(member.id + ":" + polygon.sortedChars);
                return kept != null && kept.size() == 1 && kept.get(0).word.equals(pangram);
            }
        });

        // Coming back, the found word and the score are the server's.
        QuizActivity again = openFromGamesPage();
        assertEquals("Score: 14", text(again, R.id.tv_score));
        assertEquals(pangram, foundWords(again).get(0));
        type(again, pangram);
        enter(again);
        assertEquals("You have already found this word", text(again, R.id.input_validation_tv));
    }

    @Test
    public void unreachableServerShowsTheError() {
        server.stop();
        QuizActivity game = openFromGamesPage(false);
        assertEquals("Unable to fetch questions. Please try again.", text(game, R.id.error_message));
        assertEquals(View.GONE, game.findViewById(R.id.scroll_view).getVisibility());
    }

    private QuizActivity openFromGamesPage() {
        return openFromGamesPage(true);
    }

    private QuizActivity openFromGamesPage(boolean loads) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_games).performClick();
        await(() -> true);
        RecyclerView games = main.findViewById(R.id.quiz_type_rv);
        games.scrollToPosition(QuizActivity.WORD_POLYGON);
        await(() -> games.findViewHolderForAdapterPosition(QuizActivity.WORD_POLYGON) != null);
        games.findViewHolderForAdapterPosition(QuizActivity.WORD_POLYGON).itemView.findViewById(R.id.quiz_ll).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        QuizActivity game = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        assertTrue(game.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PolygonGameFragment);
        View shown = game.findViewById(loads ? R.id.scroll_view : R.id.error_message);
        await(() -> shown.getVisibility() == View.VISIBLE);
        return game;
    }

    /** A possible word that is no pangram. */
    private String shortestWord() {
        String shortest = null;
        for (String w : polygon.words) if (shortest == null || w.length() < shortest.length()) shortest = w;
        return shortest;
    }

    private String pangram() {
        for (String w : polygon.words) if (w.length() == 7 && w.chars().distinct().count() == 7) return w;
        throw new AssertionError("no pangram in " + polygon.words);
    }

    /** Taps the tiles of the word's letters. */
    private static void type(QuizActivity game, String word) {
        for (char c : word.toCharArray()) {
            boolean tapped = false;
            for (int id : TILES) {
                if (!tapped && text(game, id).equals(String.valueOf(c))) {
                    click(game, id);
                    tapped = true;
                }
            }
            assertTrue("no tile " + c, tapped);
        }
    }

    private static void enter(QuizActivity game) {
        click(game, R.id.enter_tv);
    }

    private static void click(QuizActivity game, int id) {
        game.findViewById(id).performClick();
        await(() -> true);
    }

    private static void longPress(QuizActivity game, int id) {
        game.findViewById(id).performLongClick();
        await(() -> true);
        assertEquals("", text(game, R.id.answer_tv));
    }

    private static List<String> foundWords(QuizActivity game) {
        RecyclerView list = game.findViewById(R.id.answers_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.polygon_answer_tv)).getText().toString());
        }
        return words;
    }

    private static String text(QuizActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }
}
