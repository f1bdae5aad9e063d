/*
 * Holds an enabled flag, a title, a subtitle and a list of integer ids, all fixed at construction.
 */
package com.pelravo.android.vocabulary.payload;

import java.util.ArrayList;

public class WordSelection {
    private boolean enabled;
    private String title;
    private String subtitle;
    private ArrayList<Integer> ids;

    public WordSelection(boolean enabled, String title, String color, String titleName, ArrayList<Integer> ids) {
        this.enabled = enabled;
        this.title = title;
        // subtitle takes the titleName argument.
        subtitle = titleName;
        this.ids = ids;
    }

    /**
     * Returns the caller's own list rather than a copy, so edits on either side are shared.
     */
    public ArrayList<Integer> getIds() {
        return ids;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
