package com.pelravo.android.crosswordgame.model;

/**
 * Row of the Room table CrosswordHint: marks that a hint was used on the crossword with this id.
 */
public class CrosswordHint {

    /**
     * Primary key of the CrosswordHint table, so one crossword id is stored at most once.
     */
    private String id;

    public CrosswordHint(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
