package com.pelravo.android.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.history.HistoryManager;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the user's way to a search (home's search entry, the search box) and what a screen shows. */
public final class SearchScreens {

    private SearchScreens() {
    }

    /** Taps the home screen's search entry and opens the search box it starts. */
    public static SearchActivity openSearchBox(MainActivity main) {
        main.findViewById(R.id.search_entry).performClick();
        return start(SearchActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Types the word in the search box and submits it with the keyboard's search key. */
    public static void submit(SearchActivity search, String word) {
        EditText box = search.findViewById(R.id.search_box);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches the word from home's search entry and opens the results screen it starts. */
    public static SearchResultActivity searchFromHome(String word) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = openSearchBox(main);
        submit(search, word);
        return start(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
    }

    /** Starts (create, start, resume, visible) the activity an intent names, checking it names that type. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The texts of the shown TextViews of the activity's window. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown view under the root whose text is the given one, or null. */
    public static TextView viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Forgets the history HistoryManager keeps in memory for the whole process (a static list), as a
     * new process would: each test starts with empty preferences, so it also starts with no history.
     */
    public static void forgetHistoryCache() {
        AppTestBase.forget(HistoryManager.class, "historyCache");
    }
}
