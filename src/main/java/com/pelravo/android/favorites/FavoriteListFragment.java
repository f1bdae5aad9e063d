package com.pelravo.android.favorites;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.R;
import com.pelravo.android.history.HistoryListener;
import com.pelravo.android.history.SelectionFragment;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.history.entry.RecentSearchEntry;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.SwipeDeleteCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The favourites screen: the favourite words of one language at a time (English or Hindi tab,
 * opening on the language last saved in FavoriteManager), with a tap to search, long-press
 * multi-select, delete selected, clear all, swipe-to-delete and undo, as the history screen.
 */
public class FavoriteListFragment extends SelectionFragment implements HistoryListener {

    /** The tabs' languages, in tab order. */
    private static final String[] LANGUAGES = {"en", "hi"};

    @Inject
    FavoriteManager favoriteManager;

    RecyclerView recyclerView;
    private FavoritesAdapter adapter;
    private ItemTouchHelper touchHelper;
    private String language;

    public static FavoriteListFragment newInstance() {
        return new FavoriteListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) requireActivity().getApplicationContext())
                .getSearchComponent().inject(this);
        // Read before onCreateView, so the first adapter contents and the initially selected tab
        // use the same language.
        language = favoriteManager.getOpenLanguage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        recyclerView = view.findViewById(R.id.favorite_list);
        adapter = new FavoritesAdapter(favoriteManager.getFavorites(language), this, getContext());
        recyclerView.setAdapter(adapter);
        attachSwipeDelete();

        TabLayout tabs = view.findViewById(R.id.favorite_tabs);
        // Tabs are selected as they are added, before the listener is attached, so opening the
        // screen does not fire onTabSelected and re-save the language.
        tabs.addTab(tabs.newTab().setText(R.string.favorites_english), language.equals(LANGUAGES[0]));
        tabs.addTab(tabs.newTab().setText(R.string.favorites_hindi), language.equals(LANGUAGES[1]));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes LANGUAGES, so tab order and the array must stay in
                // step.
                showLanguage(LANGUAGES[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }

    /** Switches the list to another language, leaving any selection. */
    private void showLanguage(String newLanguage) {
        // Ends any selection first, so positions chosen in the old language's list never apply to
        // the new one.
        if (actionMode != null) {
            actionMode.finish();
        }
        language = newLanguage;
        favoriteManager.setOpenLanguage(newLanguage);
        refreshList();
        // A new swipe callback is needed because each one is built with a fixed language.
        attachSwipeDelete();
    }

    /** The swipe callback reads the favourites of the language it is given, so it follows the tab. */
    private void attachSwipeDelete() {
        if (touchHelper != null) {
            // Detaches the old helper first, so two callbacks never handle the same swipe.
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(new SwipeDeleteCallback(adapter, getContext(), favoriteManager, this, language));
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void selectAll() {
        adapter.selectAll();
    }

    @Override
    protected void showClearDialog() {
        // Checks the stored favourites rather than the adapter. An empty list shows a toast
        // instead of the dialog.
        if (!favoriteManager.getFavorites(language).isEmpty()) {
            new AlertDialog.Builder(getActivity(), R.style.AlertStyle)
                    .setTitle(getString(R.string.clear_all_favorites))
                    .setPositiveButton(getString(R.string.ok), (DialogInterface dialog, int which) -> {
                        favoriteManager.clear(language);
                        refreshList();
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create().show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_favorite), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the selected rows (positions sorted descending, as removePositions needs) and offers
     * undo with a copy of the positions, because selectedPositions is cleared right after.
     */
    @Override
    protected void deleteSelected() {
        List<RecentSearch> favorites = favoriteManager.getFavorites(language);
        if (favorites.isEmpty() || selectedPositions == null || selectedPositions.isEmpty()) {
            return;
        }
        List<RecentSearch> deletedItems = new ArrayList<>();
        // Example: positions [1, 3] on [a, b, c, d, e]. Removing 3 then 1 takes d and b, leaving
        // [a, c, e]. Ascending order would instead take b, then e.
        Collections.sort(selectedPositions, Collections.reverseOrder());
        for (Integer pos : selectedPositions) {
            // Collected before removal, while the positions still point at the selected rows.
            deletedItems.add(favorites.get(pos));
        }
        favoriteManager.removePositions(language, selectedPositions);
        refreshList();
        showUndoSnackbar(recyclerView, deletedItems, new ArrayList<>(selectedPositions));
        selectedPositions.clear();
    }

    @Override
    protected void deselectAll() {
        adapter.deselectAll();
    }

    @Override
    protected void refreshList() {
        adapter.setItems(favoriteManager.getFavorites(language));
    }

    @Override
    public void restoreItems(List<Integer> positions, List<RecentSearch> deletedItems) {
        favoriteManager.restore(language, positions, deletedItems);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (adapter != null) {
            adapter.setSelectionMode(false);
        }
        // Cleared so that the next long press can start a new action mode.
        actionMode = null;
    }

    @Override
    public boolean shouldExitOnBack() {
        // Back goes to the main screen's home page, as on the history screen.
        CommonUtils.openMainWithFragment(getContext(), null);
        return false;
    }

    @Override
    public void onSearchRequested(String query, String tag, int position) {
        // Without a connection or the offline dictionary, a toast replaces the search.
        if (!favoriteManager.hasConnection()) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_and_offline_dictionary_error), Toast.LENGTH_LONG).show();
            return;
        }
        CommonUtils.searchWord(getContext(), query, "link");
    }

    @Override
    public void onResultsUpdated(List<Integer> positions, List<RecentSearch> items, boolean skipAction) {
        super.updateSelection(positions, skipAction);
    }

    @Override
    public void onItemLongPress(RecentSearchEntry entry, int position) {
        // A long press during an ongoing selection does not start a second action mode.
        if (actionMode != null) {
            return;
        }
        actionMode = getActivity().startActionMode(this);
    }
}
