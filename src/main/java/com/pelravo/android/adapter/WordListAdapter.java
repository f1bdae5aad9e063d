/*
 * Feeds one column of a paged word browser into a RecyclerView. The row layout fixes a column
 * index from 0 to 2 (layoutToIndex). That index picks which incoming TypedWordListEvent pages are
 * kept, tags each page request and is handed to every WordViewHolder. When the last row is
 * attached, a request goes to the injected BrowseDataLoader, and onResult appends matching pages
 * through addWords. The bus subscription lasts from attach to detach, and loading keeps one
 * request in flight at a time.
 */
package com.pelravo.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.browse.BrowseDataLoader;
import com.pelravo.android.browse.BrowseFragment;
import com.pelravo.android.event.TypedWordListEvent;
import com.pelravo.android.viewholder.OptionOneViewHolder;
import com.pelravo.android.viewholder.OptionTwoViewHolder;
import com.pelravo.android.viewholder.WordViewHolder;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Inject
    public BrowseDataLoader repository;
    public String query;
    public int layoutId;
    /**
     * Next page number to request. It starts at 1, goes up by one per request and is never reset
     * here.
     */
    public int pageIndex = 1;
    /**
     * True from a page request until any TypedWordListEvent arrives, whatever its type.
     */
    private boolean loading = false;
    ItemClickListener clickListener;
    /**
     * The caller's list itself, not a copy, so pages appended by addWords show up there too.
     */
    ArrayList<String> words;
    private String category;
    private String section;

    public WordListAdapter(
            Activity activity,
            BrowseFragment clickListener,
            ArrayList<String> words,
            String query,
            int layoutId,
            String category,
            String section) {
        // Injection runs before any field is set, so repository is ready before a load can start;
        // the cast needs a PelravoApplication context.
        PelravoApplication application = (PelravoApplication) activity.getApplicationContext();
        application.getBrowseComponent().inject(this);
        this.words = words;
        this.layoutId = layoutId;
        this.clickListener = clickListener;
        this.query = query;
        this.category = category;
        this.section = section;
    }

    /**
     * Maps row_1 to 0, row_2 to 1 and row_3 to 2; any other layout also gives 0, so it shares
     * column 0's events.
     */
    private int layoutToIndex() {
        switch (layoutId) {
            case R.layout.layout_browse_row_1:
                return 0;
            case R.layout.layout_browse_row_2:
                return 1;
            case R.layout.layout_browse_row_3:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Registering on attach and unregistering on detach means an adapter that is never attached
     * gets no pages.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registerBus();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterBus();
    }

    /**
     * Prefix sent with page requests: empty for column 0, the first letter lowercased for column 1
     * ("Apple" gives "a"), and the first two lowercased for column 2 ("Apple" gives "ap"). Column
     * 1 needs a query of at least one character.
     */
    public String getQueryPrefix() {
        switch (layoutId) {
            case R.layout.layout_browse_row_1:
                return "";
            case R.layout.layout_browse_row_2:
                return query.substring(0, 1).toLowerCase();
            case R.layout.layout_browse_row_3:
                // A one-character query makes substring throw, and the catch returns it unchanged,
                // so "A" is sent as "A", not "a".
                try {
                    return query.substring(0, 2).toLowerCase();
                } catch (Exception e) {
                    return query;
                }
            default:
                return "";
        }
    }

    public void registerBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears loading for every event, so any reply lets this column ask again; only an event whose
     * type equals this column's index gets appended.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onResult(TypedWordListEvent event) {
        loading = false;
        if (event.getType() == layoutToIndex()) {
            String logger =
                    " L-"
                            + layoutToIndex()
                            + " P-"
                            + pageIndex
                            + " E-"
                            + this.getQueryPrefix();
            addWords(event.getWords());
        }
    }

    public void bindWordViewHolder(WordViewHolder holder, int position, String query) {
        holder.bind(words.get(position), clickListener, query);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Once the last row shows up, ask for the next page (only one request at a time).
        if (holder.getAdapterPosition() == (words.size() - 1)) {
            // loading stays true until onResult runs, so scrolling the last row away and back
            // starts no second request.
            if (!loading) {
                loading = true;
                // The current pageIndex is sent and then increased; page 0 is the column's first load,
                // so the first request asks for page 1.
                repository.loadBrowseResults(
                        category, section, pageIndex++, layoutToIndex(), this.getQueryPrefix(), true);
                String logger =
                        " L-" + layoutToIndex() + " P-" + pageIndex + " E-" + this.getQueryPrefix();
            }
        }
    }

    public void bindOptionOne(OptionOneViewHolder holder, int position) {
        holder.bind(words.get(position), clickListener);
    }

    public void bindOptionTwo(OptionTwoViewHolder holder, int position) {
        holder.bind(words.get(position), clickListener);
    }

    /**
     * Appends a page to the list. It returns false on null input, or when the list already holds all
     * its words (a page delivered twice). In that case the page is dropped.
     */
    public boolean addWords(ArrayList<String> words) {
        if (words != null) {

            // An empty page counts as already held, since containsAll of an empty list is true, so
            // it returns false without a refresh. A page with one new word among old ones is
            // appended whole, repeats included.
            if (this.words.containsAll(words)) {
                return false;
            }

            this.words.addAll(this.words.size(), words);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * One view type: every row inflates layoutId and learns the column index, which it uses for
     * clicks and highlighting.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View viewItem =
                LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new WordViewHolder(viewItem, layoutToIndex());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof WordViewHolder) {
            bindWordViewHolder((WordViewHolder) viewHolder, position, query);
        } else if (viewHolder instanceof OptionOneViewHolder) {
            bindOptionOne((OptionOneViewHolder) viewHolder, position);
        } else if (viewHolder instanceof OptionTwoViewHolder) {
            bindOptionTwo((OptionTwoViewHolder) viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    /**
     * resultCode carries the column: 0 to 2 from WordViewHolder, a fixed 1 or 2 from the option
     * holders.
     */
    public interface ItemClickListener {
        void onItemClick(int resultCode, String word);
    }
}
