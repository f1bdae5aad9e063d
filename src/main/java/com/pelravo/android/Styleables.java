package com.pelravo.android;

/**
 * The attribute arrays of the app's custom views, read by index with obtainStyledAttributes. They
 * are the generated R.styleable arrays (res/values/attrs.xml), so they stay sorted by attribute id
 * as the framework requires: QuoteCard {0 author, 1 quote}, WordCard {0 meaning, 1 word}.
 */
public final class Styleables {

    public static final int[] QuoteCard = R.styleable.QuoteCard;

    public static final int[] WordCard = R.styleable.WordCard;

    private Styleables() {
    }
}
