package com.pelravo.android.crosswordgame.model;

/**
 * The tile a user picked on a crossword list: the crossword or collection id, its lock flag
 * (nonzero = subscribers only) and whether it is a single crossword rather than a collection.
 */
public class CrosswordItem {

    private String id;
    private int lock;
    /**
     * When false, id names a collection of crosswords rather than a single crossword.
     */
    private boolean isXword;

    public CrosswordItem(String id, int lock, boolean isXword) {
        this.id = id;
        this.lock = lock;
        this.isXword = isXword;
    }

    public String getId() {
        return id;
    }

    public int getLock() {
        return lock;
    }

    public boolean isXword() {
        return isXword;
    }
}
