/*
 * Carries a word list as one event; getWords returns the list it was built with.
 */
package com.pelravo.android.event;

import java.util.ArrayList;

public class RecentListEvent {
    private ArrayList<String> words;

    public RecentListEvent(ArrayList<String> words) {
        this.words = words;
    }

    public ArrayList<String> getWords() {
        return words;
    }
}
