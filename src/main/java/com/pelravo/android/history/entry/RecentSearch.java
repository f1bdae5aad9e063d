/*
 * Holds one searched word and its language, and turns a list of them into a plain word list in the
 * same order. Two searches are equal when their words are equal, whatever their language.
 */
package com.pelravo.android.history.entry;

import java.util.ArrayList;
import java.util.List;

public class RecentSearch {
    private String word;
    private String language;

    /**
     * The time argument is not stored; only the word and the language are kept.
     */
    public RecentSearch(String word, String language, long time) {
        this.word = word;
        this.language = language;
    }

    /**
     * Leaves language null, so getLanguage returns null for entries built this way.
     */
    public RecentSearch(String word) {
        this.word = word;
    }

    public static ArrayList<String> toWordList(List<RecentSearch> rws){
        ArrayList<String> words = new ArrayList<>();
        for (RecentSearch rs : rws){
            words.add(rs.getWord());
        }
        return words;
    }

    public String getWord() {
        return word;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RecentSearch) {
            return this.word.equals(((RecentSearch) obj).word);
        }
        return false;
    }

    public String getLanguage() {
        return language;
    }
}
