/*
 * Holds one on-screen keyboard key: its letter text plus a matched flag and a selected flag, set
 * through the constructor or the setters.
 */
package com.pelravo.android.di3;

public class KeyItem {

    public KeyItem() {

    }

    private boolean matched;
    private String text;
    private boolean selected;

    public KeyItem(boolean matched, String text, boolean selected) {
        this.matched = matched;
        this.text = text;
        this.selected = selected;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Compares by text alone, ignoring case and both flags, so a key equals another key or a plain
     * String with the same letters; for example, key "A" equals "a". A key whose text is null
     * never equals another key.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof KeyItem) {
            return text != null && text.equalsIgnoreCase(((KeyItem) obj).text);
        } else if (obj instanceof String) {
            return text.equalsIgnoreCase((String) obj);
        } else {
            return false;
        }
    }

    public String getText() {
        return text;
    }

    public boolean isMatched() {
        return matched;
    }
}
