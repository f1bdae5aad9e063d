/*
 * Shows one word per row, highlights it when it equals the current query outside column 2, and
 * reports clicks with the column index it was built with.
 */
package com.pelravo.android.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.adapter.WordListAdapter;
import com.pelravo.android.util.AdUiHelper;

public class WordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View itemView;
    private TextView textView;
    private String word;
    private WordListAdapter.ItemClickListener listener;
    /**
     * Column index 0 to 2 from WordListAdapter.layoutToIndex, sent as resultCode on click.
     */
    private final int layoutIndex;


    public WordViewHolder(View itemView, int layoutIndex) {
        super(itemView);
        this.itemView = itemView;
        this.layoutIndex = layoutIndex;
        textView = this.itemView.findViewById(R.id.tv_text);
    }

    public void bind(String word, WordListAdapter.ItemClickListener listener, String query) {
        this.word = word;
        itemView.setOnClickListener(this);
        this.listener = listener;
        this.textView.setText(word);

        // The match is exact and case-sensitive: word "apple" with query "Apple" stays plain.
        // Column 2 rows never get the bold box.
        if (word.equals(query) && layoutIndex != 2) {
            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.BOLD));
            // The background is the resource id that AdUiHelper.resolveThemeAttr finds for
            // square_box in the current theme.
            textView.setBackgroundResource(
                    AdUiHelper.resolveThemeAttr(textView.getContext().getTheme(), R.attr.square_box)
                            .resourceId);
        } else {
            // Holders are recycled, so this reset is needed: without it a row highlighted earlier
            // would keep the bold text and box when reused for another word.
            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
            textView.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(layoutIndex, word);
    }

}
