/*
 * Compound view that inflates the word-card layout into itself and shows a word and its meaning.
 * Both start from XML attributes and can be replaced later through setWord and setMeaning, which
 * also request a redraw and a new layout.
 */
package com.pelravo.android.dailyword;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelravo.android.R;
import com.pelravo.android.Styleables;

public class WordCard extends LinearLayout {

    private String word;
    private String meaning;
    TextView wordView, meaningView;
    TextView colonView;

    public WordCard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Index 1 of the Styleables.WordCard array holds the word and index 0 holds the meaning.
        // The finally block recycles the TypedArray even when a read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, Styleables.WordCard, 0, 0);

        try {
            word = typedArray.getString(1);
            meaning = typedArray.getString(0);
        } finally {
            typedArray.recycle();
        }

        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot set to true, the layout's children go into this card, so the lookups
        // below search the card's own children.
        View view = layoutInflater.inflate(R.layout.card_word, this, true);
        wordView = view.findViewById(R.id.word);
        meaningView = view.findViewById(R.id.meaning);
        colonView = view.findViewById(R.id.tv_colon);
        wordView.setText(word);
        meaningView.setText(meaning);
    }


    /**
     * When the meaning is null or empty, the colon is hidden and the meaning view keeps its
     * earlier text. A non-empty meaning sets the text but does not change the colon's visibility.
     */
    public void setMeaning(String meaning) {
        this.meaning = meaning;
        invalidate();
        if (!TextUtils.isEmpty(meaning)) {
            meaningView.setText(this.meaning);
        } else {
            colonView.setVisibility(GONE);
        }
        requestLayout();

    }

    public void setWord(String word) {
        this.word = word;
        invalidate();
        wordView.setText(this.word);
        requestLayout();

    }
}
