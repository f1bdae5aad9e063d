/*
 * Shows recent searches in a RecyclerView and tracks a multi-row selection. Each RecentSearch
 * becomes a type 1 RecentSearchEntry; an empty or null history becomes a single type 0 row holding
 * a message, which ignores clicks. A tap searches through the listener unless selection mode is
 * on, when it toggles the row instead; a long press turns selection mode on. Selection is kept
 * twice and both copies must agree: each entry's highlighted flag, which drives the check mark,
 * and selectedPositions, which is reported to the listener after every change.
 */
package com.pelravo.android.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.history.entry.RecentSearchEntry;
import com.pelravo.android.search.SearchViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    public HistoryListener listener;
    /**
     * Set true by a long press and false only by setSelectionMode.
     */
    private boolean selectionMode = false;

    public class HistoryViewHolder extends SearchViewHolder {

        ImageView checkMark;

        public HistoryViewHolder(View view) {
            super(view);
            ImageButton audioButton = view.findViewById(R.id.audioButton);
            checkMark = view.findViewById(R.id.check_mark);
        }

    }

    /**
     * The listener receives this same list object, and the fragment keeps and sorts it, so changes
     * on either side affect both.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    public List<RecentSearchEntry> items;
    /**
     * -1 means no limit; any other value caps the number of rows shown.
     */
    private int maxCount;
    private boolean longClickEnabled;
    private int mode;

    public HistoryAdapter(List<RecentSearch> historyList, HistoryListener listener, int maxCount, boolean longClickEnabled, int mode) {
        this.items = createItems(historyList, "History Empty!");
        this.listener = listener;
        this.maxCount = maxCount;
        this.longClickEnabled = longClickEnabled;
        this.mode = mode;
    }

    private void toggleSelection(int pos) {
        if (items.get(pos).getHighlighted()) {
            items.get(pos).setHighlighted(false);
            // indexOf gives the list index of the value pos and remove(int) drops that index, so
            // the value pos is removed, not whatever sits at index pos.
            selectedPositions.remove(selectedPositions.indexOf(pos));

        } else {
            items.get(pos).setHighlighted(true);
            selectedPositions.add(pos);
        }
        notifyDataSetChanged();
        notifySelectionChanged(selectedPositions);

    }

    public void selectAll() {
        selectedPositions.clear();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setHighlighted(true);
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
        notifySelectionChanged(selectedPositions);
    }

    public void clearSelection() {
        // Only empties the list; highlighted flags stay set and no redraw or listener call
        // follows.
        selectedPositions.clear();
    }


    public void deselectAll() {
        // Unhighlights only rows recorded in selectedPositions, so that list must match the flags.
        for (int i = 0; i < selectedPositions.size(); i++) {
            items.get(selectedPositions.get(i)).setHighlighted(false);
        }
        selectedPositions.clear();
        notifyDataSetChanged();
        notifySelectionChanged(selectedPositions);
    }



    public List<RecentSearchEntry> createItems(List<RecentSearch> itemList, String emptyMessage) {
        List<RecentSearchEntry> items = new ArrayList<>();
        // Example: null or empty history yields one row of type 0 with emptyMessage, so
        // getItemCount is 1 when maxCount is -1.
        if (itemList == null || itemList.isEmpty()) {
            items.add(new RecentSearchEntry(0, emptyMessage, false));
            return items;
        }

        for (RecentSearch result : itemList) {
            RecentSearchEntry recentSearchEntry = new RecentSearchEntry(1, result.getWord(), result.getWord(), result.getLanguage(), false);
            items.add(recentSearchEntry);
        }
        return items;
    }


    public void updateItems(List<RecentSearch> history, String message) {
        // Refills the same list object instead of replacing it; selectedPositions is left as it
        // is.
        items.clear();
        items.addAll(createItems(history, message));
        notifyDataSetChanged();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        holder.suggestion = items.get(position);
        holder.contentView.setText(items.get(position).getText());

        if (items.get(position).getHighlighted()) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }

        // Only real history rows (type 1) react to clicks; the empty message row does not
        if (holder.suggestion.getType() == 1) {

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        if (selectionMode) {
                            // The position is read at click time instead of the bound position,
                            // since rows can shift after binding.
                            int pos = holder.getAdapterPosition();
                            toggleSelection(pos);
                        } else {
                            listener.onSearchRequested(holder.suggestion.getSubtitle(), holder.suggestion.getTag(), mode);
                        }
                    }
                }
            });

            if (longClickEnabled) {
                holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The long press turns on selection mode and selects the pressed row. It
                        // returns true, so the event is consumed and no click follows.
                        selectionMode = true;
                        int pos = holder.getAdapterPosition();
                        // The listener goes first so the fragment's action mode exists before
                        // toggleSelection reports the count, and the title reads 1 Selected.
                        listener.onItemLongPress(items.get(pos), pos);
                        toggleSelection(pos);
                        return true;
                    }
                });
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Example: maxCount 5 with 8 items shows 5, with 3 items shows 3; -1 shows all.
        if (maxCount != -1 && maxCount <= items.size()) {
            return maxCount;
        }
        return items.size();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Leaving selection mode unhighlights every selected row and reports an empty selection.
        if (!selectionMode) {
            deselectAll();
        }
        notifyDataSetChanged();
    }

    private void notifySelectionChanged(List<Integer> selectedPositions) {
        // skipAction true tells the fragment to update its count only, not to delete.
        listener.onResultsUpdated(selectedPositions, null, true);
    }
}
