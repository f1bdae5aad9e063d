/*
 * Holds one quote and its optional details: translation, author, link, source and a date kept as
 * text. Only the quote is set at construction, and the other fields stay null until their setters
 * run.
 */
package com.pelravo.android.dailyquote.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DailyQuote {
    private String quote;

    private String translation;
    private String author;
    private String link;
    private String source;
    private String date;

    public DailyQuote(String quote) {
        this.quote = quote;
    }

    /**
     * Returns today's date as eight digits, year then month then day, read from a fresh Calendar
     * in the device's default time zone. The three arguments do not change the result.
     */
    public static String currentDateKey(String task, String dreamDate, String totalWeek) {

        String dateStr = null;
        Calendar cal = Calendar.getInstance();
        // A fixed English locale keeps the output in ASCII digits whatever the device language is.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        dateStr = df.format(cal.getTime());

        return dateStr;

    }

    public String getTranslation() {
        return translation;
    }

    public String getAuthor() {
        return author;
    }

    public String getLink() {
        return link;
    }

    public String getSource() {
        return source;
    }

    public String getQuote() {
        return quote;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
