/*
 * Compound view that inflates the card_quote layout into itself and shows an author line and a
 * quote text. Initial values come from the view's XML attributes when it is built. setAuthor and
 * setQuote later replace the stored text and push it to the matching TextView, which the
 * constructor has already looked up.
 */
package com.pelravo.android.dailyquote;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelravo.android.R;
import com.pelravo.android.Styleables;

/* Custom view to show quote in a card format */
public class QuoteCard extends LinearLayout {
    private String author;
    private String quote;

    TextView authorView;
    TextView quoteView;

    public QuoteCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 is read as the author and index 1 as the quote. Calling recycle in finally
        // returns the TypedArray even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.QuoteCard, 0, 0);
        try {
            author = a.getString(0);
            quote = a.getString(1);
        } finally {
            a.recycle();
        }

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mView = layoutInflater.inflate(R.layout.card_quote, this, true);

        authorView = mView.findViewById(R.id.author);
        quoteView = mView.findViewById(R.id.quote);

        authorView.setText(String.format("- %s", author));
        quoteView.setText(quote);
    }

    public void setAuthor(String author) {
        this.author = author;

        invalidate();
        authorView.setText(String.format("- %s", this.author));
        requestLayout();
    }

    public void setQuote(String quote){
        this.quote = quote;

        // Unlike the constructor, this setter wraps the text in double quotes. invalidate and
        // requestLayout ask for a redraw and a re-measure, since new text can change the card's
        // height.
        invalidate();
        quoteView.setText(String.format("\"%s\"", this.quote));
        requestLayout();
    }
}
