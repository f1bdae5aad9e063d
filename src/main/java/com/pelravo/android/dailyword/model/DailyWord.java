package com.pelravo.android.dailyword.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Plain holder for one daily word (Room table WordData): the English word, its Indian-language
 * meaning and the examples in both languages. The same fields are reachable under three sets of
 * names: the screens' (getWord, getMeaning, getEnglishExamples, getIndicExamples), the API
 * model's (WordEnglish, WordIndian, ExamplesEnglish, ExamplesIndian) and the Room columns'
 * (WordEnglish, WordHindi, EnglishExample, HindiExample).
 */
public class DailyWord {
    /**
     * Primary key of WordData (TEXT NOT NULL). It is set only through the constructor, as it has
     * no setter.
     */
    private String id;

    private String date;
    private String wordEnglish;
    private String wordHindi;
    /**
     * Stored in one column as a JSON array string by RoomConverters. A null list stays null.
     */
    private List<String> englishExample;
    private List<String> hindiExample;

    public DailyWord(String id) {
        this.id = id;
    }

    /**
     * The three parameters are never read; the key depends only on the device clock and default
     * time zone at call time, as in DailyQuote.
     */
    public static String currentDateKey(String day, String month, String year) {
        // A new Calendar is built on every call, so the key is the date of each call. Two calls
        // either side of local midnight give different keys.
        Calendar cal = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, e.g. "20240305".
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        return df.format(cal.getTime());
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    // Screen names

    public String getWord() {
        // wordHindi backs getMeaning, getWordIndian and getWordHindi alike, and the two example
        // lists are shared the same way. A setter from any family therefore changes what all three
        // families return.
        return wordEnglish;
    }

    public String getMeaning() {
        return wordHindi;
    }

    public List<String> getEnglishExamples() {
        return englishExample;
    }

    public List<String> getIndicExamples() {
        return hindiExample;
    }

    // API model names (QuoteAndWordResult)

    public String getWordEnglish() {
        return wordEnglish;
    }

    public void setWordEnglish(String wordEnglish) {
        this.wordEnglish = wordEnglish;
    }

    public String getWordIndian() {
        return wordHindi;
    }

    public void setWordIndian(String wordIndian) {
        this.wordHindi = wordIndian;
    }

    public List<String> getExamplesEnglish() {
        return englishExample;
    }

    public void setExamplesEnglish(List<String> examplesEnglish) {
        this.englishExample = examplesEnglish;
    }

    public List<String> getExamplesIndian() {
        return hindiExample;
    }

    public void setExamplesIndian(List<String> examplesIndian) {
        this.hindiExample = examplesIndian;
    }

    // Room column names (ContentDaoImpl)

    public String getWordHindi() {
        return wordHindi;
    }

    public void setWordHindi(String wordHindi) {
        this.wordHindi = wordHindi;
    }

    public List<String> getEnglishExample() {
        return englishExample;
    }

    public void setEnglishExample(List<String> englishExample) {
        this.englishExample = englishExample;
    }

    public List<String> getHindiExample() {
        return hindiExample;
    }

    public void setHindiExample(List<String> hindiExample) {
        this.hindiExample = hindiExample;
    }
}
