/*
 * Wraps a result item as a recent-search row. Selection maps onto the item's highlight flag and
 * the title maps onto its text, so either pair of names reads and writes the same state.
 */
package com.pelravo.android.history.entry;

import com.pelravo.android.search.item.ResultItem;

public class RecentSearchEntry extends ResultItem {

    public RecentSearchEntry(int style, String itemHeading, boolean isPro) {
        super(style, itemHeading, isPro);
    }

    public RecentSearchEntry(int type, String heading, String description, String card, boolean isPro) {
        super(type, heading, description, card, isPro);
    }

    public RecentSearchEntry(int style, String itemHeading) {
        super(style, itemHeading);
    }

    /**
     * Same as getHighlighted(): a highlighted favourites row is a selected one.
     */
    public boolean isSelected() {
        return getHighlighted();
    }

    /**
     * Writes the flag that isSelected and getHighlighted read.
     */
    public void setSelected(boolean selected) {
        setHighlighted(selected);
    }

    /**
     * Same as getText().
     */
    public String getTitle() {
        return getText();
    }
}
