package com.pelravo.android.crosswordgame;

import android.view.View;

import com.pelravo.android.R;
import com.pelravo.android.crosswordgame.model.ClueEntry;
import com.pelravo.android.quiz.QuizActivity;

import org.junit.Test;

import stubserver.PuzzleEndpoints;
import stubserver.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A crossword opened from the hub: select a clue, fill it with the keyboard, hints, check, save, reopen. */
public class CrosswordTest extends CrosswordScreens {

    @Test
    public void crosswordIsOpenedFilledAndCheckedRightAndWrong() {
        // Row 0 of the hub's daily list; the other tests open rows 1 and 2.
        CrosswordCollectionActivity screen = openDaily(openHubWithLists(), 0);
        assertEquals(CrosswordFragment.class, page(screen).getClass());
        awaitGrid(screen);
        String id = crosswordId(screen);
        Solution solution = solution(id);
        int clue = selectedClue(screen);
        boolean across = selectedAcross(screen);
        int[][] cells = solution.cells(clue, across);
        String word = solution.word(clue, across);

        // A wrong first letter, the rest right; a key typed and deleted leaves nothing behind.
        String wrong = word.charAt(0) == 'Q' ? "Z" : "Q";
        // A key typed and then deleted must leave the first cell empty, not holding the deleted
        // letter.
        keys(screen, wrong, "delete");
        assertEquals("", letter(screen, cells[0][0], cells[0][1]));
        typeWord(screen, wrong + word.substring(1));
        assertEquals(wrong + word.substring(1), shownWord(screen, cells));

        click(screen, R.id.check_btn);
        View status = screen.findViewById(R.id.crossword_status);
        await(() -> status.getVisibility() == View.VISIBLE);
        // The checks on the first and second cells assume the selected word has at least two
        // letters.
        assertTrue(coloured(screen, cells[0][0], cells[0][1], R.color.xword_wrong));
        assertTrue(coloured(screen, cells[1][0], cells[1][1], R.color.xword_correct));
        assertTrue(text(screen, R.id.crossword_status).startsWith("Solved: "));
        // One wrong letter keeps the score below 100%.
        assertFalse(text(screen, R.id.crossword_status).startsWith("Solved: 100%"));

        // The clue list selects the word again at its first cell; the right letter, checked, is right.
        tapClue(screen, clue, across);
        // After tapClue the cursor is back on the first cell, so this letter replaces the wrong
        // one.
        keys(screen, word.substring(0, 1));
        // Typing clears the check colouring; the cell takes the selected word's colour until the
        // next check.
        assertTrue(coloured(screen, cells[0][0], cells[0][1], R.color.xword_word));
        click(screen, R.id.check_btn);
        // The check result arrives later, so the test polls for it instead of asserting at once.
        await(() -> coloured(screen, cells[0][0], cells[0][1], R.color.xword_correct));

        // Saved: on the server (PUT xword/{id}, signed out as member 0) and in Room's CrosswordData.
        PuzzleEndpoints.CrosswordProgress kept;
        synchronized (server.state) {
            // The key is the member id, a colon and the crossword id; signed out, the member id is
            // 0.
            kept = server.state.crosswordProgress.get("0:" + id);
        }
        assertEquals(word.substring(0, 1), kept.letters[cells[0][0]][cells[0][1]]);
        CrosswordRepository repository = ((CrosswordFragment) page(screen)).presenter;
        // The same letter must also be in the local copy read back through the repository.
        assertEquals(word.substring(0, 1), repository.readLetters(repository.getLocalAnswers(id))[cells[0][0]][cells[0][1]]);
    }

    @Test
    public void lettersLeftOnTheScreenAreShownOnReopening() {
        QuizActivity hub = openHubWithLists();
        CrosswordCollectionActivity screen = openDaily(hub, 1);
        awaitGrid(screen);
        String id = crosswordId(screen);
        Solution solution = solution(id);
        int[][] cells = solution.cells(selectedClue(screen), selectedAcross(screen));
        // Fills the first two cells of the selected word with A and B, whatever the solution is.
        typeWord(screen, "AB");
        // Leaving the screen keeps the letters on this device only (no check, nothing sent).
        CrosswordRepository repository = ((CrosswordFragment) page(screen)).presenter;
        leave(screen);
        synchronized (server.state) {
            // Leaving without a check sends nothing, so the server has no entry for member 0.
            assertNull(server.state.crosswordProgress.get("0:" + id));
        }
        ClueEntry local = repository.getLocalAnswers(id);
        assertEquals("A", repository.readLetters(local)[cells[0][0]][cells[0][1]]);

        // Reopens the same row from the same hub, so the same crossword loads from local data.
        CrosswordCollectionActivity again = openDaily(hub, 1);
        awaitGrid(again);
        assertEquals("A", letter(again, cells[0][0], cells[0][1]));
        assertEquals("B", letter(again, cells[1][0], cells[1][1]));
    }

    @Test
    public void signedInMembersAnswersAreKeptByTheServerAndShownInTheHub() {
        ServerState.Member member = signIn("xw@example.com", "Cross");

        QuizActivity hub = openHubWithLists();
        // The first row's text carries the date and, once finished, a completed mark.
        String date = text(row(hub.findViewById(R.id.daily_crossword_rv), 0), R.id.quiz_type_tv);
        assertFalse(date.contains("completed"));
        CrosswordCollectionActivity screen = openDaily(hub, 0);
        awaitGrid(screen);
        String id = crosswordId(screen);
        Solution solution = solution(id);
        int clue = selectedClue(screen);
        boolean across = selectedAcross(screen);
        // Only the selected clue is filled, so the crossword as a whole stays unfinished.
        typeWord(screen, solution.word(clue, across));
        click(screen, R.id.check_btn);
        View status = screen.findViewById(R.id.crossword_status);
        await(() -> status.getVisibility() == View.VISIBLE);
        synchronized (server.state) {
            // Signed in, progress is stored under the member's id instead of 0.
            assertTrue(server.state.crosswordProgress.containsKey(member.id + ":" + id));
        }

        QuizActivity hubAgain = openHubWithLists();
        // The hub reads the server's progress, and one solved clue is not a completed crossword.
        assertTrue(text(row(hubAgain.findViewById(R.id.daily_crossword_rv), 0), R.id.quiz_type_tv).endsWith("\nNot completed"));
    }

    @Test
    public void hintsRevealLettersAndWordsAndARevealedCrosswordIsSolvedWithHints() {
        QuizActivity hub = openHubWithLists();
        CrosswordCollectionActivity screen = openDaily(hub, 2);
        awaitGrid(screen);
        CrosswordRepository repository = ((CrosswordFragment) page(screen)).presenter;
        String id = crosswordId(screen);
        // A fresh crossword starts with no hint used.
        assertFalse(repository.isHintUsed(id));
        Solution solution = solution(id);
        int clue = selectedClue(screen);
        boolean across = selectedAcross(screen);
        int[][] cells = solution.cells(clue, across);

        click(screen, R.id.hint_letter_btn);
        await(() -> letter(screen, cells[0][0], cells[0][1]).equals(solution.letters[cells[0][0]][cells[0][1]]));
        // The letter hint fills only the cell under the cursor.
        assertEquals("", letter(screen, cells[1][0], cells[1][1]));
        assertTrue(repository.isHintUsed(id));

        // Every clue revealed: the check finds the crossword solved, with hints.
        for (int r = 0; r < solution.numbers.length; r++) {
            for (int c = 0; c < solution.numbers[0].length; c++) {
                int number = solution.numbers[r][c];
                // 0 is a letter cell with no number; negative values are blocks.
                if (number <= 0) continue;
                for (boolean way : new boolean[]{true, false}) {
                    int[][] word = wordOrNull(solution, number, way);
                    if (word == null) continue;
                    tapClue(screen, number, way);
                    click(screen, R.id.hint_word_btn);
                    String expected = solution.word(number, way);
                    // expected is a local so the lambda can capture it.
                    await(() -> shownWord(screen, word).equals(expected));
                }
            }
        }
        click(screen, R.id.check_btn);
        View status = screen.findViewById(R.id.crossword_status);
        await(() -> status.getVisibility() == View.VISIBLE);
        // Revealed words still count toward 100%, but the status says hints were used.
        assertTrue(text(screen, R.id.crossword_status).startsWith("The crossword is solved, with hints.\nSolved: 100%"));
    }

    /** The cells of a clue that runs this way, or null (a number can start one word only). */
    private static int[][] wordOrNull(Solution solution, int number, boolean across) {
        int[][] cells = solution.cells(number, across);
        // A single cell does not make a word in this direction.
        if (cells.length < 2) return null;
        int[] first = cells[0];
        // The index of the cell just before the first cell, along the direction of the word.
        int before = across ? first[1] - 1 : first[0] - 1;
        // If the cell before is a letter cell (>= 0), the number does not start a word this way.
        if (before >= 0 && (across ? solution.numbers[first[0]][before] : solution.numbers[before][first[1]]) >= 0) return null;
        return cells;
    }
}
