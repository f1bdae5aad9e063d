package com.pelravo.android.search;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.pelravo.android.MainActivity;
import com.pelravo.android.R;

import static com.pelravo.android.AppTestBase.next;
import static com.pelravo.android.AppTestBase.startMain;

/** Test helper: the user's way to a search (home's search entry, the search box). */
public final class SearchScreens {

    /**
     * Only static helpers, so no instances are made.
     */
    private SearchScreens() {
    }

    /** Taps the home screen's search entry and opens the search box it starts. */
    public static SearchActivity openSearchBox(MainActivity main) {
        main.findViewById(R.id.search_entry).performClick();
        return next(SearchActivity.class, main);
    }

    /** Types the word in the search box and submits it with the keyboard's search key. */
    public static void submit(SearchActivity search, String word) {
        EditText box = search.findViewById(R.id.search_box);
        box.setText(word);
        // Fires the editor-action listener the same way the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches the word from home's search entry and opens the results screen it starts. */
    public static SearchResultActivity searchFromHome(String word) {
        SearchActivity search = openSearchBox(startMain());
        submit(search, word);
        return next(SearchResultActivity.class, search);
    }

    /** The view of the results tab of that type. */
    public static View tabView(SearchResultActivity results, Class<? extends Fragment> type) {
        for (Fragment f : results.getSupportFragmentManager().getFragments()) {
            // A fragment of the type can exist without a view, for example a pager page not yet
            // created. Only one with a view counts.
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
