/*
 * Holds a result row's root view and its R.id.content text view, which is looked up once when the
 * holder is built. It also holds the ResultItem being shown, a public field set by whoever binds
 * the row; toString appends the displayed text.
 */
package com.pelravo.android.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.search.item.ResultItem;

public class SearchViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final TextView contentView;
    public ResultItem suggestion;

    public SearchViewHolder(View view) {
        super(view);
        rootView = view;
        contentView = view.findViewById(R.id.content);
    }

    @Override
    public String toString() {
        return super.toString() + " '" + contentView.getText() + "'";
    }
}
