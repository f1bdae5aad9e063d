/*
 * Wraps a word list as a single event object, with no copy made.
 */
package com.pelravo.android.event;

import java.util.ArrayList;

public class WordListEvent {
    private ArrayList<String> words;

    public WordListEvent(ArrayList<String> words) {
        this.words = words;
    }

    public ArrayList<String> getWords() {
        return words;
    }
}
