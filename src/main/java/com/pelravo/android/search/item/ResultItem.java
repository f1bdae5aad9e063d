/*
 * One row of a result list: an integer type the adapters use to choose styling and tap behaviour,
 * display text, and a subtitle holding the word a tap searches. Only the five-argument constructor
 * sets the tag; the others leave it null and highlighted false.
 */
package com.pelravo.android.search.item;

public class ResultItem {
    private int type;
    private String text;
    private String subtitle;
    private boolean highlighted;
    private String tag;

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getTag() {
        return tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public boolean getHighlighted() {
        return highlighted;
    }

    public String getText() {
        return text;
    }

    public ResultItem(int type, String text, String subtitle, String tag, boolean highlighted) {
        this.type = type;
        this.text = text;
        this.subtitle = subtitle;
        this.highlighted = highlighted;
        this.tag = tag;
    }
    public ResultItem(int type, String text, boolean highlighted) {
        this.type = type;
        this.text = text;
        this.highlighted = highlighted;
        this.subtitle = "";
    }

    /**
     * The subtitle defaults to an empty string rather than null, both here and in the boolean
     * constructor.
     */
    public ResultItem(int type, String text) {
        this.type = type;
        this.text = text;
        this.subtitle = "";
    }

    public ResultItem(int type, String text, String subtitle) {
        this.type = type;
        this.text = text;
        this.subtitle = subtitle;
    }

    /**
     * Same as getSubtitle(): the word a tap on the row searches for.
     */
    public String getWord() {
        return subtitle;
    }

    /**
     * Same as getTag(): rows of recent searches and favourites carry their language as the tag.
     */
    public String getLanguage() {
        return tag;
    }
}
