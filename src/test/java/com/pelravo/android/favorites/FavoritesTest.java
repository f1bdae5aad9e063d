package com.pelravo.android.favorites;

import android.view.View;
import android.widget.ImageButton;

import com.google.android.material.tabs.TabLayout;
import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.search.MeaningListFragment;
import com.pelravo.android.search.SearchResultActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static com.pelravo.android.search.SearchScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends AppTestBase {

    private MainActivity main;

    @Test
    public void wordMarkedOnTheMeaningTabIsListedAndCanBeRemoved() {
        SearchResultActivity results = searchFromHome("fire");
        await(() -> texts(results).contains("आग"));
        ImageButton favorite = tabView(results, MeaningListFragment.class).findViewById(R.id.favorite_button);
        favorite.performClick();
        assertEquals(R.drawable.ic_favorite_solid, shadowOf(favorite.getDrawable()).getCreatedFromResId());

        FavoriteListFragment favorites = openFavorites();
        assertEquals(Collections.singletonList("fire"), rows(favorites));

        row(favorites, "fire").performLongClick();
        // Gives the long click's action mode time to open before its delete button is used.
        await(() -> true);
        // The action mode's delete button.
        main.findViewById(R.id.action_delete_multiple).performClick();
        // With the only favourite deleted, the list shows the empty placeholder row.
        assertEquals(Collections.singletonList(main.getString(R.string.no_favorite)), rows(favorites));
        // Select all, with only the placeholder left, selects nothing.
        main.findViewById(R.id.check_all).performClick();
        assertEquals(Collections.singletonList(main.getString(R.string.no_favorite)), rows(favorites));
        // Undo restores the deleted row.
        viewWithText(main.getWindow().getDecorView(), "Undo").performClick();
        assertEquals(Collections.singletonList("fire"), rows(favorites));

        // A second tap on the meaning tab's toggle removes it again.
        favorite.performClick();
        // The toggle's icon switches back to the outline version when the word is removed.
        assertEquals(R.drawable.ic_favorite_border, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertEquals(Collections.singletonList(main.getString(R.string.no_favorite)), rows(openFavorites()));

        // A word in Hindi letters is kept on the Hindi tab.
        SearchResultActivity hindi = searchFromHome("आग");
        // Its own result, not the last one the shared search manager still shows.
        await(() -> texts(hindi).contains("[ आग ]"));
        tabView(hindi, MeaningListFragment.class).findViewById(R.id.favorite_button).performClick();
        // Clearing main makes openFavorites start a new MainActivity instead of reusing the old
        // one.
        main = null;
        FavoriteListFragment hindiFavorites = openFavorites();
        assertEquals(Collections.singletonList(main.getString(R.string.no_favorite)), rows(hindiFavorites));
        ((TabLayout) hindiFavorites.getView().findViewById(R.id.favorite_tabs)).getTabAt(1).select();
        assertEquals(Collections.singletonList("आग"), rows(hindiFavorites));
    }

    /** Opens the favourites screen from the bottom bar, as the user does. */
    private FavoriteListFragment openFavorites() {
        // The first call starts MainActivity; later calls reuse it until main is cleared.
        if (main == null) main = startMain();
        click(main, R.id.nav_favorite);
        return (FavoriteListFragment) page(main);
    }

    private static List<String> rows(FavoriteListFragment favorites) {
        await(() -> true);
        return texts(favorites.recyclerView);
    }

    private static View row(FavoriteListFragment favorites, String word) {
        View view = viewWithText(favorites.recyclerView, word);
        if (view == null) throw new AssertionError("no row " + word + " in " + rows(favorites));
        while (view.getParent() != favorites.recyclerView) view = (View) view.getParent();
        return view;
    }
}
