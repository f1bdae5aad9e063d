package com.pelravo.android.polygongame;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.quiz.GameTestBase;
import com.pelravo.android.quiz.QuizActivity;

import org.junit.Before;
import org.junit.Test;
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

/** Word polygon, opened from the games page: words from the letters, their rules, score, level and results. */
public class WordPolygonTest extends GameTestBase {
    /**
     * Six outer tiles, then the centre last, matching index 6 of the polygon's letters.
     */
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
        openPolygon(true);
        assertEquals(centre, textOf(R.id.center_hg));
        assertEquals("Level Beginner", textOf(R.id.level));

        // Three letters: the length rule is reported before the centre-letter rule.
        type(polygon.chars.get(0) + polygon.chars.get(1) + polygon.chars.get(2));
        enter();
        assertEquals("The answer must have at least 4 letters", textOf(R.id.input_validation_tv));

        // A long press on delete clears the whole answer, as longPress asserts.
        longPress(R.id.delete_tv);
        // Four outer letters pass the length rule but lack the centre.
        String outer = polygon.chars.get(0) + polygon.chars.get(1) + polygon.chars.get(2) + polygon.chars.get(3);
        type(outer);
        enter();
        assertEquals("The answer must contain the letter '" + centre + "'", textOf(R.id.input_validation_tv));

        longPress(R.id.delete_tv);
        String word = shortestWord();
        // One extra letter, then a single delete removes only the last one.
        type(word + polygon.chars.get(0));
        click(R.id.delete_tv);
        assertEquals(word, textOf(R.id.answer_tv));
        enter();
        assertEquals("Correct Answer!", ShadowToast.getTextOfLatestToast());
        assertEquals("", textOf(R.id.answer_tv));
        int points = PuzzleEndpoints.wordScore(word);
        assertEquals("Score: " + points, textOf(R.id.tv_score));
        assertEquals("Words answered: 1/" + polygon.words.size(), textOf(R.id.tv_word_answered));
        assertEquals("You have found 1 word", textOf(R.id.ans_list_rv_title));
        assertEquals(word, foundWords().get(0));

        type(word);
        enter();
        assertEquals("You have already found this word", textOf(R.id.input_validation_tv));

        longPress(R.id.delete_tv);
        // Four centre letters pass the length and centre rules but are not a listed word, so the
        // score stays.
        type(centre + centre + centre + centre);
        enter();
        assertEquals("Wrong Answer", ShadowToast.getTextOfLatestToast());
        assertEquals("Score: " + points, textOf(R.id.tv_score));

        // Shuffling moves the outer letters only.
        Set<String> outerLetters = new HashSet<>(polygon.chars.subList(0, 6));
        click(R.id.shuffle_iv);
        assertEquals(centre, textOf(R.id.center_hg));
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 6; i++) shown.add(textOf(TILES[i]));
        assertEquals(outerLetters, shown);

        // Signed out: nothing is posted.
        assertFalse(server.requests().stream().anyMatch(r -> r.path.contains("wordpolygon/result")));
    }

    @Test
    public void pangramScoresItsBonusAndASignedInMembersWordsAreKept() {
        ServerState.Member member = signIn("poly@example.com", "Poly");

        openPolygon(true);
        String pangram = pangram();
        type(pangram);
        enter();
        // The first and only word this round: 7 + 7, 14 in all.
        assertEquals("Score: " + (7 + 7), textOf(R.id.tv_score));
        assertNotEquals("Level Beginner", textOf(R.id.level));
        await(() -> server.requests().stream().anyMatch(r -> r.path.contains("wordpolygon/result")));
        await(() -> {
            // Read under the server state's lock, as the stub server may change it from its own
            // thread.
            synchronized (server.state) {
                // Answers are kept per member and per letter set: the id, a colon, then the sorted
                // letters.
                List<PuzzleEndpoints.PolygonWord> kept = server.state.polygonAnswers.get(member.id + ":" + polygon.sortedChars);
                return kept != null && kept.size() == 1 && kept.get(0).word.equals(pangram);
            }
        });

        // Coming back, the found word and the score are the server's.
        openPolygon(true);
        // Reopened, the score comes from the server, still 14.
        assertEquals("Score: 14", textOf(R.id.tv_score));
        assertEquals(pangram, foundWords().get(0));
        type(pangram);
        enter();
        assertEquals("You have already found this word", textOf(R.id.input_validation_tv));
    }

    @Test
    public void unreachableServerShowsTheError() {
        server.stop();
        openPolygon(false);
        assertEquals("Unable to fetch questions. Please try again.", textOf(R.id.error_message));
        assertEquals(View.GONE, top().getView().findViewById(R.id.scroll_view).getVisibility());
    }

    /** Opens the polygon from the games page, and waits for its letters or its error. */
    private void openPolygon(boolean loads) {
        openGame(QuizActivity.WORD_POLYGON);
        assertTrue(top() instanceof PolygonGameFragment);
        View shown = top().getView().findViewById(loads ? R.id.scroll_view : R.id.error_message);
        await(() -> shown.getVisibility() == View.VISIBLE);
    }

    /** A possible word that is no pangram. */
    private String shortestWord() {
        String shortest = null;
        // Takes the first of the shortest words.
        for (String w : polygon.words) if (shortest == null || w.length() < shortest.length()) shortest = w;
        return shortest;
    }

    private String pangram() {
        // Seven letters, all distinct, uses every tile once.
        for (String w : polygon.words) if (w.length() == 7 && w.chars().distinct().count() == 7) return w;
        throw new AssertionError("no pangram in " + polygon.words);
    }

    /** Taps the tiles of the word's letters. */
    private void type(String word) {
        for (char c : word.toCharArray()) {
            boolean tapped = false;
            for (int id : TILES) {
                // Only the first matching tile is tapped, so one tap per letter even if a letter
                // shows on two tiles.
                if (!tapped && textOf(id).equals(String.valueOf(c))) {
                    click(id);
                    tapped = true;
                }
            }
            assertTrue("no tile " + c, tapped);
        }
    }

    private void enter() {
        click(R.id.enter_tv);
    }

    private void longPress(int id) {
        top().getView().findViewById(id).performLongClick();
        await(() -> true);
        assertEquals("", textOf(R.id.answer_tv));
    }

    private List<String> foundWords() {
        RecyclerView list = top().getView().findViewById(R.id.answers_rv);
        // Without a measure and layout the list creates no child views and the count is zero.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) words.add(text(list.getChildAt(i), R.id.polygon_answer_tv));
        return words;
    }
}
