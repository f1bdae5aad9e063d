/*
 * Shows saved searches as a list in which a tap runs the search and a long press starts
 * multi-selection. Each saved search becomes a type 1 row, and a null or empty list becomes a
 * single type 0 placeholder row that gets no click handlers. Selection is stored in two places: a
 * flag on each row and a list of adapter positions. After every change, the positions and the
 * matching saved searches go to the listener through persistSelection. setItems replaces the data,
 * and setSelectionMode(false) clears every selection.
 */
package com.pelravo.android.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.history.HistoryListener;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.history.entry.RecentSearchEntry;
import com.pelravo.android.search.SearchResultFragment;
import com.pelravo.android.search.SearchViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> {
    public HistoryListener listener;
    public List<RecentSearchEntry> items;
    /**
     * Kept in step with items: for a non-empty list, row i was built from entry i, so a selected
     * adapter position also indexes this list.
     */
    private List<RecentSearch> sourceList;
    /**
     * Adapter positions of selected rows, in the order they were selected; it must agree with each
     * row's selected flag.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private boolean selectionMode = false;
    private Context context;

    public FavoritesAdapter(List<RecentSearch> items, HistoryListener listener, Context context) {
        this.context = context;
        this.items = buildItems(items);
        this.listener = listener;
        this.sourceList = items;
    }

    /**
     * Maps selected positions back to saved searches by index. Example: positions [2, 0] return
     * the entries at source indices 2 then 0, in that order.
     */
    private List<RecentSearch> getSelectedItems(List<Integer> selectedPositionsList) {
        List<RecentSearch> selectedItems = new ArrayList<>();

        for (int i : selectedPositionsList) {
            RecentSearch res = sourceList.get(i);
            selectedItems.add(res);
        }

        return selectedItems;
    }

    /**
     * Flips the row's flag and adds or removes its position to match. indexOf is needed because
     * remove(int) on a List<Integer> removes by index, not by value.
     */
    private void toggleSelection(int adapterPosition) {
        if (items.get(adapterPosition).isSelected()) {
            items.get(adapterPosition).setSelected(false);
            selectedPositions.remove(selectedPositions.indexOf(adapterPosition));
        } else {
            items.get(adapterPosition).setSelected(true);
            selectedPositions.add(adapterPosition);
        }
        notifyDataSetChanged();
        persistSelection(selectedPositions, getSelectedItems(selectedPositions));
    }

    /**
     * Type 0 marks the placeholder and type 1 a real entry; getItemViewType and onBindViewHolder
     * branch on that value.
     */
    public List<RecentSearchEntry> buildItems(List<RecentSearch> recentsearches) {
        List<RecentSearchEntry> suggestions = new ArrayList<>();

        //if there are no entries, show a dummy entry
        if (recentsearches == null || recentsearches.isEmpty()) {
            suggestions.add(new RecentSearchEntry(0, this.context.getString(R.string.no_favorite)));
        } else {
            for (RecentSearch recent : recentsearches) {
                suggestions.add(new RecentSearchEntry(1, recent.getWord(), recent.getWord(), recent.getLanguage(), false));
            }
        }
        return suggestions;
    }

    /**
     * Clears first so repeated calls don't add duplicate positions; the placeholder row is
     * never selected.
     */
    public void selectAll() {
        selectedPositions.clear();
        for (int x = 0; x < items.size(); x++) {
            if (items.get(x).getType() != 1) continue;
            items.get(x).setSelected(true);
            selectedPositions.add(x);
        }

        notifyDataSetChanged();
        persistSelection(selectedPositions, getSelectedItems(selectedPositions));
    }

    public void clearSelectedList() {
        selectedPositions.clear();
    }

    /**
     * Only the rows listed in selectedPositions are cleared, so every selected flag must have its
     * position listed for all rows to end up unselected. The listener then receives an empty
     * selection.
     */
    public void deselectAll() {
        for (int x = 0; x < selectedPositions.size(); x++) {
            items.get(selectedPositions.get(x)).setSelected(false);
        }

        selectedPositions.clear();
        notifyDataSetChanged();
        persistSelection(selectedPositions, getSelectedItems(selectedPositions));
    }

    /**
     * The new list becomes the source for later position lookups; items is refilled in place
     * rather than replaced.
     */
    public void setItems(List<RecentSearch> recentsearches) {
        items.clear();
        sourceList.clear();
        sourceList = recentsearches;
        items.addAll(buildItems(recentsearches));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.suggestion = items.get(position);
        holder.contentView.setText(items.get(position).getTitle());

        // show the check mark only for selected items
        if (items.get(position).isSelected()) holder.checkMark.setVisibility(View.VISIBLE);
        else holder.checkMark.setVisibility(View.GONE);

        // Placeholder rows get no listeners, so they cannot be tapped or selected.
        if (holder.suggestion.getType() == 1) {
            holder.rootView.setOnClickListener(v -> {
                SearchResultFragment.SearchListener l = listener;
                if (l != null) {
                    // In selection mode a tap toggles the row instead of running the search.
                    if (selectionMode) {
                        toggleSelection(holder.getAdapterPosition());
                    } else
                        l.onSearchRequested(holder.suggestion.getWord(), holder.suggestion.getLanguage(), 0);
                }
            });
            holder.rootView.setOnLongClickListener(v -> {
                // A long press turns selection mode on and selects the row at once; returning
                // true keeps the plain click handler from running as well.
                selectionMode = true;
                int adapterPosition = holder.getAdapterPosition();
                listener.onItemLongPress(items.get(adapterPosition), adapterPosition);
                toggleSelection(adapterPosition);
                return true;
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Turning the mode off also clears every selection and reports the empty result to the
     * listener.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            deselectAll();
        }
        notifyDataSetChanged();
    }

    /**
     * The trailing true goes to the listener unchanged with every selection update.
     */
    private void persistSelection(List<Integer> selectedPositions, List<RecentSearch> selectedItems) {
        listener.onResultsUpdated(selectedPositions, selectedItems, true);
    }

    /**
     * Adds the check mark view to the shared search row holder, looked up once per inflated row.
     */
    public class ViewHolder extends SearchViewHolder {
        ImageView checkMark;

        public ViewHolder(View v) {
            super(v);
            ImageButton audioButton = v.findViewById(R.id.audioButton);
            checkMark = v.findViewById(R.id.check_mark);
        }

    }

}
