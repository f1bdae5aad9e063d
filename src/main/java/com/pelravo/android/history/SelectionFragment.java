/*
 * Base for list screens that use a contextual action mode to select rows. Subclasses supply
 * select, clear, delete, refresh and restore; this class routes action mode menu taps to them,
 * keeps the selected positions the list reports, and shows an undo snackbar after deletion. The
 * action mode title carries the selected count.
 */
package com.pelravo.android.history;

import android.graphics.Color;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.history.entry.RecentSearch;

import java.util.Collections;
import java.util.List;

public abstract class SelectionFragment extends BaseFragment implements ActionMode.Callback {

    protected ActionMode actionMode;
    /**
     * Holds the list given to updateSelection, not a copy, so a subclass that sorts or clears it
     * changes the caller's list too.
     */
    protected List<Integer> selectedPositions;
    public static final String TAG = SelectionFragment.class.getSimpleName();
    /**
     * Flips on each tap of the check-all item and decides whether that tap selects or deselects
     * everything.
     */
    boolean allSelected = false;

    /**
     * Keeps a reference to the given list. When skipUpdate is false and isAdded() holds, deletion runs
     * immediately.
     */
    public void updateSelection(List<Integer> selectedPositions, boolean skipUpdate) {
        this.selectedPositions = selectedPositions;
        if (actionMode != null) {
            actionMode.setTitle(selectedPositions.size() + " Selected");
        }
        if (!skipUpdate && isAdded()) {
            deleteSelected();
        }
    }


    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        handleMenuItem(mode, item);
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_history, menu);
        mode.setTitle("0 Selected");
        return true;
    }

    @Override
    public void refresh() {
    }

    protected abstract void selectAll();

    protected abstract void showClearDialog();

    protected abstract void deleteSelected();

    protected abstract void deselectAll();

    protected abstract void refreshList();

    public abstract void restoreItems(List<Integer> positions, List<RecentSearch> deletedItems);


    public void showUndoSnackbar(RecyclerView recyclerView, List<RecentSearch> deletedItems, List<Integer> selectedPositions) {
        // Reverses the caller's list in place.
        Collections.reverse(deletedItems);
        Snackbar snack = Snackbar.make(recyclerView,
                this.selectedPositions.size() + " " + getString(R.string.word_with_space) + " "  + getString(R.string.one_word_delete), Snackbar.LENGTH_LONG);
        snack.getView().setBackgroundColor(Color.BLACK);
        snack.setActionTextColor(Color.WHITE);

        snack.setAction(R.string.undo, (View view) -> {
            if (actionMode != null) {
                actionMode.setTitle("0 Selected");
            }

            // Restoring before refreshList lets the rebuilt rows include the reinserted entries.
            restoreItems(selectedPositions, deletedItems);
            refreshList();
            snack.dismiss();
        });
        snack.show();
    }


    public void handleMenuItem(ActionMode actionMode, MenuItem item) {

        // The checks are separate ifs, but a menu item has one id, so each tap runs at most one
        // branch.
        if (item.getItemId() == R.id.action_delete_all) {
            showClearDialog();
        }


        if (item.getItemId() == R.id.action_delete_multiple) {
            deleteSelected();
        }

        if (item.getItemId() == R.id.check_all) {
            allSelected = !allSelected;
            if (allSelected) {
                item.setIcon(R.drawable.ic_check_box_checked);
                selectAll();
            } else {
                item.setIcon(R.drawable.ic_check_box_unchecked);
                deselectAll();
            }
        }
    }

}
