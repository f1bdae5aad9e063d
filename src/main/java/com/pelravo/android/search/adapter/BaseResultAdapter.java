/*
 * Supplies the row logic shared by the search result lists. Each subclass turns a SearchResult
 * into a flat list of ResultItem rows in buildItems, and the base binding styles every row by its
 * type and wires taps back to a search listener. The item list is built inside the constructor,
 * from the result passed there. Subclass bind methods call this bind first, which stores the item
 * in holder.suggestion for their own per-type work.
 */
package com.pelravo.android.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.search.SearchResultFragment;
import com.pelravo.android.search.SearchViewHolder;
import com.pelravo.android.search.item.ResultItem;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.FontUtils;

import java.util.List;

public abstract class BaseResultAdapter<T extends SearchViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Rows in display order; a RecyclerView position indexes straight into this list.
     */
    public List<ResultItem> items;
    private Context context;
    /**
     * Package-private, and false unless the five-argument constructor sets it.
     */
    boolean showTags;
    public SearchResultFragment.SearchListener listener;
    private String query;

    public BaseResultAdapter(Context context, SearchResult result, SearchResultFragment.SearchListener listener, String q, boolean showTags) {
        // Assigned before buildItems runs, because the translation list's buildItems reads it
        // while building rows.
        this.showTags = showTags;
        // buildItems runs while this constructor is still executing, so fields a subclass sets
        // after super(...) are not yet assigned when an override reads them.
        this.items = buildItems(result);
        this.listener = listener;
        this.query = q;
        this.context = context;
    }

    public BaseResultAdapter(Context context, SearchResult result, SearchResultFragment.SearchListener listener, String q) {
        this.items = buildItems(result);
        this.listener = listener;
        this.query = q;
        this.context = context;
    }


    public abstract List<ResultItem> buildItems(SearchResult searchResult);

    public Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, final int position) {
        final ResultItem item = items.get(position);
        // Kept on the holder so subclass bind methods can read the row's type and fields after
        // this call returns.
        holder.suggestion = item;

        TextView textView = holder.contentView;

        // Empty text hides the row and skips all styling, e.g. the blank separator rows that end
        // each group in the definition list.
        if (TextUtils.isEmpty(item.getText())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getText());
            // item types: 0 = header, 2 = part of speech / separator, others = clickable entry
            holder.rootView.setOnClickListener(null);
            if (item.getType() == 0) {
                // Headers and separators set no click listener; any kept by a recycled view from
                // an earlier entry row is cleared above.
                textView.setTextColor(AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.secondary).data);
                textView.setTextSize(25);
            } else if (item.getType() == 2) {
                textView.setTextColor(AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.secondary).data);
                textView.setTypeface(null, Typeface.ITALIC);
                textView.setTextSize(20);
            } else {
                textView.setTextColor(AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.bodyText).data);
                textView.setTypeface(FontUtils.getTypeface(holder.contentView.getContext()));

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener a tap does nothing; otherwise the row's subtitle is the
                        // word searched, passed with the adapter's original query.
                        if (listener != null) {
                            listener.onSearchRequested(item.getSubtitle(), query, 0);
                        }
                    }
                });
            }
        }
    }

}
