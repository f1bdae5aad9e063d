package com.pelravo.android.crosswordgame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelravo.android.R;
import com.pelravo.android.quiz.GameTestBase;
import com.pelravo.android.quiz.QuizActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The crossword screens as a user reaches them (games page, hub, crossword) and what they show. */
abstract class CrosswordScreens extends GameTestBase {

    /** MainActivity, Games, the Crossword card: the hub (DailyCrosswordFragment in QuizActivity). */
    QuizActivity openHub() {
        // The Crossword game opens QuizActivity with DailyCrosswordFragment as its page.
        QuizActivity hub = openGame(QuizActivity.CROSSWORD);
        assertEquals(DailyCrosswordFragment.class, page(hub).getClass());
        return hub;
    }

    /** The hub, once its lists show. */
    QuizActivity openHubWithLists() {
        QuizActivity hub = openHub();
        View lists = hub.findViewById(R.id.ll);
        await(() -> lists.getVisibility() == View.VISIBLE);
        return hub;
    }

    /** Taps a card of a list. */
    static void tap(RecyclerView list, int position) {
        // The wait lets the click's work run before the caller checks the result.
        row(list, position).performClick();
        await(() -> true);
    }

    /**
     * Keyed by instance. This holds the controller of each screen made by open(), so leave() can
     * drive its lifecycle.
     */
    private final Map<Activity, ActivityController<?>> screens = new IdentityHashMap<>();

    /** Taps a daily crossword of the hub and opens the screen it starts. */
    CrosswordCollectionActivity openDaily(QuizActivity hub, int position) {
        tap(hub.findViewById(R.id.daily_crossword_rv), position);
        return open(shadowOf(hub).getNextStartedActivity());
    }

    /**
     * Checks that the intent targets the crossword screen, builds it through setup() and keeps its
     * controller for leave().
     */
    CrosswordCollectionActivity open(Intent intent) {
        assertNotNull(intent);
        assertEquals(CrosswordCollectionActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CrosswordCollectionActivity> controller = Robolectric.buildActivity(CrosswordCollectionActivity.class, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** The user leaves the screen (back): it is paused, stopped and destroyed. */
    void leave(CrosswordCollectionActivity screen) {
        // Only a screen made by open() can be left, and only once. Any other screen has no
        // controller here, and the call throws NullPointerException.
        screens.remove(screen).pause().stop().destroy();
        await(() -> true);
    }

    /** The screen shown in the crossword screen's frame. */
    static Fragment page(CrosswordCollectionActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The id of the crossword shown. */
    static String crosswordId(CrosswordCollectionActivity screen) {
        // The crossword id travels in the page's arguments under "xwordId".
        return page(screen).getArguments().getString("xwordId");
    }

    /** Waits for the crossword's grid. */
    static void awaitGrid(CrosswordCollectionActivity screen) {
        View content = screen.findViewById(R.id.crossword_content);
        await(() -> content.getVisibility() == View.VISIBLE);
    }

    /** The crossword's solution and numbers, as the server keeps them (GET xword/{id}/grid). */
    Solution solution(String id) {
        // Reads the grid straight from the stub server. Any I/O failure becomes an AssertionError
        // so the test fails.
        try (Reader in = new InputStreamReader(new URL(server.baseUrl() + "xword/" + id + "/grid").openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = new Gson().fromJson(in, JsonObject.class);
            Solution s = new Solution();
            // "grid" holds the cell numbers and "curxword" the solution letters, indexed
            // [row][col].
            s.numbers = new Gson().fromJson(json.get("grid"), int[][].class);
            s.letters = new Gson().fromJson(json.get("curxword"), String[][].class);
            return s;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static final class Solution {
        int[][] numbers;
        String[][] letters;

        /** The cells {row, col} of clue {@code number}'s word. */
        int[][] cells(int number, boolean across) {
            // Scans row by row; the first cell carrying the number is where the clue starts.
            for (int r = 0; r < numbers.length; r++) {
                for (int c = 0; c < numbers[0].length; c++) {
                    if (numbers[r][c] != number) continue;
                    int n = 0;
                    // The word runs from its start until the grid edge or a negative cell. For
                    // example, a row of {-1, 4, 0, 0, -1} gives clue 4 across 3 cells, at cols 1
                    // to 3.
                    while (r + (across ? 0 : n) < numbers.length && c + (across ? n : 0) < numbers[0].length
                            && numbers[r + (across ? 0 : n)][c + (across ? n : 0)] >= 0) n++;
                    int[][] cells = new int[n][];
                    for (int i = 0; i < n; i++) cells[i] = new int[]{r + (across ? 0 : i), c + (across ? i : 0)};
                    return cells;
                }
            }
            // No cell carries this number.
            throw new AssertionError("no clue " + number);
        }

        /**
         * The solution's letters along the clue's cells, joined in order.
         */
        String word(int number, boolean across) {
            StringBuilder word = new StringBuilder();
            for (int[] cell : cells(number, across)) word.append(letters[cell[0]][cell[1]]);
            return word.toString();
        }
    }

    /** The number of the selected clue and its direction, from the clue bar ("4 Across: ..."). */
    static int selectedClue(CrosswordCollectionActivity screen) {
        // The clue bar's first token must be the number, otherwise parseInt throws.
        return Integer.parseInt(text(screen, R.id.current_clue).split(" ")[0]);
    }

    static boolean selectedAcross(CrosswordCollectionActivity screen) {
        // "Across:" still starts with "Across"; anything else counts as Down.
        return text(screen, R.id.current_clue).split(" ")[1].startsWith("Across");
    }

    /** Taps the keys of the crossword keyboard: letters, or "delete" / "toggle". */
    static void keys(CrosswordCollectionActivity screen, String... keys) {
        RecyclerView keyboard = screen.findViewById(R.id.keyboard_rv);
        // View holders exist only for laid-out items, so the keyboard is measured 1000 wide and at
        // most 3000 high and then laid out. Keys that do not fit would have no holder.
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        keyboard.layout(0, 0, 1000, keyboard.getMeasuredHeight());
        int count = keyboard.getAdapter().getItemCount();
        for (String key : keys) {
            // The last item is delete and the one before it is toggle; letters fill positions 0 to
            // count-3.
            int position = key.equals("delete") ? count - 1 : key.equals("toggle") ? count - 2 : -1;
            // A key not on the keyboard leaves position at -1, and the holder lookup below then
            // fails.
            for (int i = 0; i < count - 2 && position < 0; i++) {
                TextView letter = keyboard.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.letter);
                if (letter.getText().toString().equals(key)) position = i;
            }
            View item = keyboard.findViewHolderForAdapterPosition(position).itemView;
            // Delete is tapped on its icon; letters and toggle are tapped on the letter view.
            View target = item.findViewById(key.equals("delete") ? R.id.delete_iv : R.id.letter);
            target.performClick();
            await(() -> true);
        }
    }

    static void typeWord(CrosswordCollectionActivity screen, String word) {
        for (char c : word.toCharArray()) keys(screen, String.valueOf(c));
    }

    /** The letter shown in a cell. */
    static String letter(CrosswordCollectionActivity screen, int row, int col) {
        return cellLetter(screen, row, col).getText().toString();
    }

    static String shownWord(CrosswordCollectionActivity screen, int[][] cells) {
        StringBuilder word = new StringBuilder();
        for (int[] cell : cells) word.append(letter(screen, cell[0], cell[1]));
        return word.toString();
    }

    private static TextView cellLetter(CrosswordCollectionActivity screen, int row, int col) {
        ViewGroup grid = screen.findViewById(R.id.crossword_grid);
        // crossword_grid holds one child per row and each row one child per cell; the cell's first
        // child is its letter.
        ViewGroup cell = (ViewGroup) ((ViewGroup) grid.getChildAt(row)).getChildAt(col);
        return (TextView) cell.getChildAt(0);
    }

    /** True when the cell has the colour {@code color} (R.color.xword_...). */
    static boolean coloured(CrosswordCollectionActivity screen, int row, int col, int color) {
        View cell = (View) cellLetter(screen, row, col).getParent();
        // The cell background must be a ColorDrawable, and it is compared with the resolved colour
        // resource.
        return ((ColorDrawable) cell.getBackground()).getColor() == ContextCompat.getColor(screen, color);
    }

    /** Taps the clue of the clue list that starts "number. ", in the across or down section. */
    static void tapClue(CrosswordCollectionActivity screen, int number, boolean across) {
        ViewGroup clues = screen.findViewById(R.id.clue_list);
        boolean inSection = false;
        // "Across" and "Down" lines switch the section. Matching on "number. " keeps clue 1 from
        // matching clue 12.
        for (int i = 0; i < clues.getChildCount(); i++) {
            String line = ((TextView) clues.getChildAt(i)).getText().toString();
            if (line.equals("Across") || line.equals("Down")) {
                inSection = line.equals(across ? "Across" : "Down");
            } else if (inSection && line.startsWith(number + ". ")) {
                clues.getChildAt(i).performClick();
                await(() -> true);
                return;
            }
        }
        // The number is missing from that section of the clue list.
        throw new AssertionError("no clue " + number + (across ? " across" : " down"));
    }
}
