/*
 * Lists the saved search history: a tap reopens a search, a long press starts a contextual action
 * mode for selecting, deleting or clearing entries, and swipes go to SwipeDeleteCallback. onCreate
 * must run before onCreateView, because it injects the HistoryManager that onCreateView reads to
 * build the adapter. Selection flows from the adapter through onResultsUpdated into the inherited
 * selectedPositions, which deleteItems removes from the manager before offering an undo snackbar.
 */
package com.pelravo.android.history;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.history.entry.RecentSearchEntry;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.SwipeDeleteCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class HistoryFragment extends SelectionFragment implements HistoryListener {

    RecyclerView recyclerView;
    public final String tag = HistoryFragment.class.getSimpleName();

    @Inject
    HistoryManager historyManager;

    private HistoryAdapter adapter;

    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        return fragment;
    }

    @Override
    protected void selectAll() {
        adapter.selectAll();
    }

    @Override
    protected void showClearDialog() {
        // Checks the manager's cached list, so an empty history shows a toast instead of the
        // dialog.
        if (!historyManager.getHistory().isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertStyle);
            builder.setTitle(getString(R.string.clear_all_history));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // clear empties the list getHistory returns, so the adapter rebuilds with just
                    // the empty message row.
                    historyManager.clear();
                    ((HistoryAdapter) recyclerView.getAdapter())
                            .updateItems(historyManager.getHistory(), HistoryFragment.this.getString(R.string.history_empty));
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_history_to_delete), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void deleteSelected() {
        // Passes the manager's own list, which deleteItems reads the selected entries from before
        // they are removed.
        deleteItems(historyManager.getHistory());
    }

    @Override
    protected void deselectAll() {
        adapter.deselectAll();
    }

    @Override
    protected void refreshList() {
        adapter.updateItems(historyManager.getHistory(), getString(R.string.history_empty));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ((PelravoApplication) getActivity().getApplicationContext())
                .getHistoryComponent().inject(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // no menu
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (adapter != null) {
            // Turning selection mode off clears highlights and reports an empty selection; nulling
            // actionMode lets the next long press open a new mode.
            adapter.setSelectionMode(false);
        }
        actionMode = null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_list, container, false);

        FrameLayout adsContainer = view.findViewById(R.id.ads_container);
        loadAds(adsContainer);

        recyclerView = view.findViewById(R.id.history_list);

        // -1 means no row limit, true enables long-press selection, and 0 is echoed back as the
        // third argument of onSearchRequested.
        adapter = new HistoryAdapter(historyManager.getHistory(), this,
                -1, true, 0);
        recyclerView.setAdapter(adapter);

        SwipeDeleteCallback callback = new SwipeDeleteCallback(adapter,
                getContext(), historyManager, this, null);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        return view;
    }

    private void loadAds(FrameLayout adsContainer) {
        AdUiHelper.loadBannerAd(getActivity(), adsContainer, true,
                ads -> {

                });
    }


    @Override
    public boolean shouldExitOnBack() {
        CommonUtils.openMainWithFragment(getContext(), null);
        return false;
    }

    @Override
    public void onSearchRequested(String query, String tag, int position) {
        // Either a network connection or an installed offline dictionary is enough; with neither,
        // a toast is shown and no search opens.
        if(!historyManager.hasConnection()) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_and_offline_dictionary_error), Toast.LENGTH_LONG).show();
            return;
        }
        CommonUtils.searchWord(getContext(), query, "link");
    }


    @Override
    public void onResultsUpdated(List<Integer> positions, List<RecentSearch> items, boolean skipAction) {
        // The adapter passes skipAction true, so this only updates the count and never triggers
        // deletion.
        super.updateSelection(positions, skipAction);
    }


    @Override
    public void onItemLongPress(RecentSearchEntry history, int position) {
        // While a mode is open, further long presses only toggle rows in the adapter.
        if (actionMode != null) {
            return;
        }
        actionMode = getActivity()
                .startActionMode(this);

    }

    private void updateState(boolean emptyMessage, boolean deSelect) {
    }

    private void deleteItems(List<RecentSearch> items) {
        if (items.isEmpty()) {
            return;
        }

        List<RecentSearch> deletedItems = new ArrayList<>();
        // Descending order keeps indexes valid during removal: selecting [1, 3] on [a, b, c, d]
        // removes d then b, leaving [a, c]. This sorts the very list the adapter holds.
        Collections.sort(selectedPositions, Collections.reverseOrder());
        for (Integer pos : selectedPositions) {
            deletedItems.add(items.get(pos));
        }

        // items is the manager's list, so after removePositions it already lacks the deleted
        // entries when the adapter is rebuilt.
        historyManager.removePositions(selectedPositions);
        ((HistoryAdapter) recyclerView.getAdapter()).updateItems(items, getString(R.string.history_empty));
        // A copy is passed because the shared list is cleared next. Undo sorts the copy ascending
        // and the snackbar reverses deletedItems to match: [3, 1] with [d, b] becomes [1, 3] with
        // [b, d], putting b back at 1 and d at 3.
        showUndoSnackbar(recyclerView, deletedItems, new ArrayList<>(selectedPositions));
        selectedPositions.clear();
        updateState(false, true);
    }


    @Override
    public void restoreItems(List<Integer> positions, List<RecentSearch> deletedItems) {
        // The snackbar calls refreshList right after this, so the adapter picks up the reinserted
        // rows.
        historyManager.restore(positions, deletedItems);

    }


}
