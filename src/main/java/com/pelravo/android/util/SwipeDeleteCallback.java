/*
 * Adds swipe-to-delete to a RecyclerView that shows either history or favorites entries, picking
 * the mode from the adapter type passed to the constructor. For each row, getSwipeDirs rebuilds
 * the entry list from the matching manager, and the first row is locked when its entry type is 0.
 * A finished swipe is sent to the listener as a one-item list of positions, and then the active
 * adapter is fully refreshed. During the swipe, onChildDraw places a delete icon on the uncovered
 * side and stretches a background strip behind the drag.
 */
package com.pelravo.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.history.HistoryAdapter;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.history.entry.RecentSearchEntry;
import com.pelravo.android.favorites.FavoriteManager;
import com.pelravo.android.favorites.FavoritesAdapter;
import com.pelravo.android.search.SearchResultFragment;

import java.util.ArrayList;
import java.util.List;

public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private final String tag =  SwipeDeleteCallback.class.getSimpleName();

    private HistoryAdapter historyAdapter;
    private FavoritesAdapter favoritesAdapter;

    private HistoryManager historyManager;
    private FavoriteManager favoritesManager;

    private Drawable deleteIcon;
    private ColorDrawable background;

    /**
     * True only when the adapter is a HistoryAdapter; it decides which manager getSwipeDirs reads
     * from.
     */
    private boolean historyMode = false;

    /**
     * Used only in favorites mode, where it is passed to getFavorites when the list is rebuilt in
     * getSwipeDirs.
     */
    private String query;

    public SearchResultFragment.SearchListener listener;

    public SwipeDeleteCallback(RecyclerView.Adapter adapter, Context context, Object manager, SearchResultFragment.SearchListener listener, String query) {

        // Drag directions are 0, so rows can only be swiped, in either horizontal direction.
        super(0, ItemTouchHelper.START | ItemTouchHelper.END);

        // Any adapter that is not a HistoryAdapter is cast to FavoritesAdapter, and the manager is
        // cast to the type that goes with it, so a mismatched pair throws ClassCastException here.
        if(adapter instanceof HistoryAdapter) {
            this.historyAdapter = (HistoryAdapter) adapter;
            historyMode = true;
            this.historyManager = (HistoryManager) manager;
        }
        else {
            favoritesAdapter = (FavoritesAdapter) adapter;
            this.favoritesManager = (FavoriteManager) manager;
        }

        this.query = query;
        this.listener = listener;

        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete);
        // A color value of 0 is fully transparent.
        background = new ColorDrawable(0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        int position = viewHolder.getAdapterPosition(); // find the position of item which is swiped.

        List<Integer> items = new ArrayList<>();
        // Wrapped in a list because onResultsUpdated takes positions; the swipe direction i is not
        // used.
        items.add(position);

        // deleting either from favorites or history
        listener.onResultsUpdated(items, null, false);

        // Only one of the two adapters is set by the constructor, so exactly one refresh runs.
        if(historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }

        if(favoritesAdapter != null) {
            favoritesAdapter.notifyDataSetChanged();
        }
    }

    // if the return type is zero, we do not get the callback for the item.
    private int getSwipeFlags(List<RecentSearchEntry> items, int position, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // Only row 0 is checked: if its entry type is 0, returning 0 blocks swiping for that row,
        // while every other row gets the START and END flags set in the constructor.
        if(position == 0) {
            RecentSearchEntry entry = items.get(position);
            if(entry.getType() == 0)
                return 0;
        }

        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int position = viewHolder.getAdapterPosition();

        if(historyMode) {

            // The list is rebuilt from the manager on every call, so the position is looked up in
            // fresh data rather than in the adapter's own copy.
            List<RecentSearchEntry> history = historyAdapter.createItems(historyManager.getHistory(), "History Empty!");
            return getSwipeFlags(history, position, recyclerView, viewHolder);
        }

        else {

            List<RecentSearchEntry> favorites = favoritesAdapter.buildItems(favoritesManager.getFavorites(query));
            return getSwipeFlags(favorites, position, recyclerView, viewHolder);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false; // Disable drag and drop
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {

        // The base class moves the row by dX before the icon and strip are placed.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        int iconMargin = 0;
        int top;
        int bottom;
        int left;
        int right;

        View itemView = viewHolder.itemView;

        // The vertical gap that centres the icon is reused as its horizontal inset; for a 120 px
        // row and a 48 px icon, the margin is 36, top is row top + 36 and bottom is top + 48.
        iconMargin = (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
        top = itemView.getTop() + (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
        bottom = top + deleteIcon.getIntrinsicHeight();

        if (dX > 0) {
            // swiped right
            left = itemView.getLeft() + iconMargin;
            right = itemView.getLeft() + iconMargin + deleteIcon.getIntrinsicWidth();

            deleteIcon.setBounds(left, top, right, bottom);

            // The strip runs 20 px past the drag edge: with dX = 100 it spans from the row's left
            // edge to left + 120.
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + ((int) dX) + 20, itemView.getBottom());
            deleteIcon.draw(c);

        } else if (dX < 0) {
            // swiped left
            left = itemView.getRight() - iconMargin - deleteIcon.getIntrinsicWidth();
            right = itemView.getRight() - iconMargin;

            deleteIcon.setBounds(left, top, right, bottom);

            // This mirrors the right swipe: with dX = -100 the strip starts at right - 120 and
            // ends at the row's right edge.
            background.setBounds(itemView.getRight() + ((int) dX) - 20, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            deleteIcon.draw(c);
        } else {
            // view is unSwiped
            background.setBounds(0, 0, 0, 0);
            // With no offset, the strip is zero-sized and the icon is hidden, so nothing is left
            // over after the row settles.
            deleteIcon.setVisible(false, true);
        }

        background.draw(c);
    }
}
