/*
 * Carries a page of words and a type; WordListAdapter appends the words only where the type equals
 * its column index, 0 to 2.
 */
package com.pelravo.android.event;

import java.util.ArrayList;

public class TypedWordListEvent {
    private ArrayList<String> words;
    private int type;

    public TypedWordListEvent(ArrayList<String> words, int type) {
        this.words = words;
        this.type = type;
    }

    public ArrayList<String> getWords() {
        return words;
    }

    public int getType() {
        return type;
    }
}
