/*
 * Shows one word and, once bound, hands it to the listener when the row is tapped.
 */
package com.pelravo.android.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.adapter.WordListAdapter;

/**
 * A click reports column 2. The row's text is its tv_text view, as in WordViewHolder.
 */
public class OptionTwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View itemView;
    private TextView textView;
    private String word;
    private WordListAdapter.ItemClickListener listener;

    /**
     * The click handler is attached here, so no click can reach onClick before word and listener
     * are set. Rebinding a recycled holder replaces both.
     */
    public void bind(String word, WordListAdapter.ItemClickListener listener) {
        textView.setText(word);
        this.word = word;
        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(2, word);
    }

    /**
     * Protected, so only subclasses and classes in this package can build it.
     */
    protected OptionTwoViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        textView = itemView.findViewById(R.id.tv_text);
    }
}
