/*
 * Holds a word, a quote and an answer, each in an En and an In version, copied field by field from
 * an API QuoteAndWordResult. There are no setters, so values come only from that constructor.
 */
package com.pelravo.android.widget.model;

import com.pelravo.android.api.model.QuoteAndWordResult;

public class QuoteAndWordItem {

    private String wordEn;
    private String wordIn;
    private String quoteEn;
    private String answerEn;
    private String quoteIn;
    private String answerIn;


    /**
     * Leaves every field null, so each getter returns null.
     */
    public QuoteAndWordItem () {

    }

    public String getQuoteIn() {
        return quoteIn;
    }

    public String getAnswerIn() {
        return answerIn;
    }

    public String getQuoteEn() {
        return quoteEn;
    }

    public String getAnswerEn() {
        return answerEn;
    }

    public String getWordIn() {
        return wordIn;
    }

    public String getWordEn() {
        return wordEn;
    }

    public QuoteAndWordItem(QuoteAndWordResult quoteAndWordResult) {
        this.wordEn = quoteAndWordResult.getWen();
        this.wordIn = quoteAndWordResult.getWin();
        this.quoteEn = quoteAndWordResult.getQen();
        this.answerEn = quoteAndWordResult.getAen();
        this.quoteIn = quoteAndWordResult.getQin();
        this.answerIn = quoteAndWordResult.getAin();
    }

}
