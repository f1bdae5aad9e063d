/*
 * Wraps a word list as one event object, handing back the same list it got.
 */
package com.pelravo.android.event;

import java.util.ArrayList;

public class FavouriteListEvent {
    private ArrayList<String> words;

    public FavouriteListEvent(ArrayList<String> words) {
        this.words = words;
    }

    public ArrayList<String> getWords() {
        return words;
    }
}
