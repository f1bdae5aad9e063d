/*
 * Holds one record that combines a daily quote and a daily word as flat string and list fields,
 * and converts between that flat form and the DailyQuote and DailyWord models. getQuoteData and
 * getWordData each build a new model keyed by three date parts and copy selected fields into it.
 * setQuoteData and setWordData copy the same fields back but leave the date parts untouched.
 * Fields such as amen, amin, q, d and log take no part in either conversion.
 */
package com.pelravo.android.api.model;

import com.pelravo.android.dailyquote.model.DailyQuote;
import com.pelravo.android.dailyword.model.DailyWord;

import java.util.List;

public class QuoteAndWordResult {

    private String id;

    private String qd;
    private String qm;
    private String qy;

    private String qen;
    private String qin;
    private String aen;
    private String ain;
    private String amen;
    private String amin;

    private List<String> q;

    private String wd;
    private String wm;
    private String wy;

    private List<String> d;

    private String wen;
    private String win;

    private List<String> exen;
    private List<String> exin;

    private List<String> log;

    public String getAen() {
        return aen;
    }

    public String getAin() {
        return ain;
    }

    public String getAmen() {
        return amen;
    }

    public String getAmin() {
        return amin;
    }

    public List<String> getD() {
        return d;
    }

    public List<String> getExen() {
        return exen;
    }

    public List<String> getExin() {
        return exin;
    }

    public String getId() {
        return id;
    }

    public List<String> getLog() {
        return log;
    }

    public List<String> getQ() {
        return q;
    }

    public String getQd() {
        return qd;
    }

    public String getQen() {
        return qen;
    }

    public String getQin() {
        return qin;
    }

    public String getQm() {
        return qm;
    }

    /**
     * Builds a new DailyQuote on each call; the key comes from DailyQuote.currentDateKey on qd, qm
     * and qy, and the display date joins them, so parts "d", "m", "y" give "d m, y". A null part
     * appears as the text "null".
     */
    public DailyQuote getQuoteData() {

        DailyQuote quote = new DailyQuote(DailyQuote.currentDateKey(qd, qm, qy));

        quote.setDate(qd + " " + qm + ", " + qy);
        // This pairing must stay in step with setQuoteData (qen with author, aen with translation,
        // qin with source, ain with link), or a round trip through the model swaps values.
        quote.setAuthor(qen);
        quote.setTranslation(aen);
        quote.setSource(qin);
        quote.setLink(ain);

        return quote;
    }

    public String getQy() {
        return qy;
    }

    public String getWd() {
        return wd;
    }

    public String getWen() {
        return wen;
    }

    public String getWin() {
        return win;
    }

    public String getWm() {
        return wm;
    }

    /**
     * Same pattern as getQuoteData, using wd, wm and wy for the key and display date; the d list
     * is not copied into the word.
     */
    public DailyWord getWordData() {
        DailyWord word = new DailyWord(DailyWord.currentDateKey(wd, wm, wy));
        word.setDate(wd + " " + wm + ", " + wy);

        word.setExamplesEnglish(exen);
        word.setExamplesIndian(exin);

        word.setWordEnglish(wen);
        word.setWordIndian(win);

        return word;
    }

    public String getWy() {
        return wy;
    }

    public void setAen(String aen) {
        this.aen = aen;
    }

    public void setAin(String ain) {
        this.ain = ain;
    }

    public void setAmen(String amen) {
        this.amen = amen;
    }

    public void setAmin(String amin) {
        this.amin = amin;
    }

    public void setD(List<String> d) {
        this.d = d;
    }

    public void setExen(List<String> exen) {
        this.exen = exen;
    }

    public void setExin(List<String> exin) {
        this.exin = exin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLog(List<String> log) {
        this.log = log;
    }

    public void setQ(List<String> q) {
        this.q = q;
    }

    public void setQd(String qd) {
        this.qd = qd;
    }

    public void setQen(String qen) {
        this.qen = qen;
    }

    public void setQin(String qin) {
        this.qin = qin;
    }

    public void setQm(String qm) {
        this.qm = qm;
    }

    /**
     * Copies back only the four text fields; qd, qm and qy are not updated, so a later
     * getQuoteData still uses this object's own date parts and not the quote's.
     */
    public void setQuoteData(DailyQuote quote) {
        qen = quote.getAuthor();
        qin = quote.getSource();
        ain = quote.getLink();
        aen = quote.getTranslation();
    }

    public void setQy(String qy) {
        this.qy = qy;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public void setWen(String wen) {
        this.wen = wen;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public void setWm(String wm) {
        this.wm = wm;
    }

    /**
     * Mirrors getWordData's field pairing; the date parts wd, wm and wy keep their current values.
     */
    public void setWordData(DailyWord word) {
        wen = word.getWordEnglish();
        win = word.getWordIndian();
        exen = word.getExamplesEnglish();
        exin = word.getExamplesIndian();
    }

    public void setWy(String wy) {
        this.wy = wy;
    }
}
