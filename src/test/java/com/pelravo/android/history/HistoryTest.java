package com.pelravo.android.history;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.search.SearchResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelravo.android.search.SearchScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search history as the user sees it: the order, re-searching, selection, deletion with undo, and
 * older stored formats.
 */
public class HistoryTest extends AppTestBase {

    private MainActivity main;

    @Test
    public void searchesShowNewestFirstAndATapSearchesAgain() {
        for (String word : new String[]{"fire", "water"}) {
            SearchResultActivity results = searchFromHome(word);
            // Waits for each result before the next search, since a search is kept in history only
            // once its result has come.
            await(() -> texts(results).contains(word.equals("fire") ? "आग" : "पानी"));
        }
        HistoryFragment history = openHistory();
        // Newest first, so "water", searched last, leads.
        assertEquals(Arrays.asList("water", "fire"), rows(history));

        row(history, "fire").performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("fire", search.getStringExtra("query"));

        // The list is kept in the preferences: a new process (and HistoryManager) reads it back.
        assertEquals(Arrays.asList("water", "fire"), storedWords());
    }

    @Test
    public void longPressSelectsAndDeletesWithUndoOrClearsAll() {
        seed("sun", "moon", "fire", "water");
        HistoryFragment history = openHistory();
        // A long press starts the selection; later single taps add to it, so two rows are
        // selected.
        row(history, "moon").performLongClick();
        await(() -> true);
        row(history, "water").performClick();
        await(() -> true);
        assertNotNull(history.actionMode);
        assertEquals("2 Selected", history.actionMode.getTitle().toString());

        menu(history, R.id.action_delete_multiple);
        // Seeded newest first as water, fire, moon, sun; deleting moon and water leaves fire, sun.
        assertEquals(Arrays.asList("fire", "sun"), rows(history));
        assertEquals(Arrays.asList("fire", "sun"), storedWords());
        assertTrue(texts(main).contains("2 word(s) deleted"));

        viewWithText(main.getWindow().getDecorView(), "Undo").performClick();
        await(() -> true);
        // Undo puts both words back where they were, in the list and in storage.
        assertEquals(Arrays.asList("water", "fire", "moon", "sun"), rows(history));
        assertEquals(Arrays.asList("water", "fire", "moon", "sun"), storedWords());

        menu(history, R.id.check_all);
        assertEquals("4 Selected", history.actionMode.getTitle().toString());
        menu(history, R.id.action_delete_all);
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        // An empty history shows one row holding the history_empty text.
        assertEquals(Arrays.asList(main.getString(R.string.history_empty)), rows(history));
        assertTrue(storedWords().isEmpty());

        // With nothing left, delete-all shows a toast and no dialog.
        menu(history, R.id.action_delete_all);
        assertEquals(main.getString(R.string.no_history_to_delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeDeletesARowWithUndo() {
        seed("sun", "moon", "fire");
        HistoryFragment history = openHistory();
        swipe(history.recyclerView, row(history, "moon"));
        // From fire, moon, sun, the swiped row alone is gone.
        assertEquals(Arrays.asList("fire", "sun"), rows(history));
        assertEquals(Arrays.asList("fire", "sun"), storedWords());

        viewWithText(main.getWindow().getDecorView(), "Undo").performClick();
        await(() -> true);
        assertEquals(Arrays.asList("fire", "moon", "sun"), rows(history));
        assertEquals(Arrays.asList("fire", "moon", "sun"), storedWords());
    }

    @Test
    public void olderFormatsAreImportedOnce() {
        // The comma-separated list in prefs() and the underscore-separated one in the default
        // preferences are merged in that order.
        prefs().edit().putString("search_history", "sun,moon").commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("history", "fire_water").commit();
        assertEquals(Arrays.asList("sun", "moon", "fire", "water"), words(new HistoryManager(prefs(), context).getHistory()));
        assertEquals(Arrays.asList("sun", "moon", "fire", "water"), storedWords());
        // The default-preferences key is removed after import, so it is not imported again.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("history"));
    }

    // --- helpers

    /** Adds the words to the history, the last one newest. */
    private void seed(String... words) {
        HistoryManager manager = new HistoryManager(prefs(), context);
        for (String word : words) manager.addToHistory(new RecentSearch(word, "hi", 0));
    }

    /** What a new process reads from the preferences. */
    private List<String> storedWords() {
        // Clears HistoryManager's historyCache so the new manager has to read the preferences.
        forget(HistoryManager.class, "historyCache");
        return words(new HistoryManager(prefs(), context).getHistory());
    }

    private static List<String> words(List<RecentSearch> searches) {
        List<String> words = new ArrayList<>();
        for (RecentSearch search : searches) words.add(search.getWord());
        return words;
    }

    /** Opens the history screen from the menu page, as the user does. */
    private HistoryFragment openHistory() {
        main = fromMenu(R.id.btn_history);
        return (HistoryFragment) page(main);
    }

    private void menu(HistoryFragment history, int id) {
        history.actionMode.getMenu().performIdentifierAction(id, 0);
        await(() -> true);
    }

    private static List<String> rows(HistoryFragment history) {
        await(() -> true);
        return texts(history.recyclerView);
    }

    private static View row(HistoryFragment history, String word) {
        View view = viewWithText(history.recyclerView, word);
        if (view == null) throw new AssertionError("no row " + word + " in " + rows(history));
        while (view.getParent() != history.recyclerView) view = (View) view.getParent();
        return view;
    }

    /** Drags the row across the list, as a finger swipes it away, and lets the animations end. */
    private static void swipe(RecyclerView list, View row) {
        long down = SystemClock.uptimeMillis();
        // Starts at the row's vertical centre, 10 px from the left edge.
        float y = row.getTop() + row.getHeight() / 2f, x = 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each a tenth of the width further and 10 ms later; a 1000 px list gives x =
        // 110, 210, ... 1010.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x + list.getWidth(), y, 0));
        // Runs two seconds of main-looper time so the swipe-away animation and the row removal
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> true);
    }
}
