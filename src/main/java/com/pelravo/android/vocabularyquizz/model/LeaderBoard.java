package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a leaderboard and the number of pages it has.
 */
@Keep
public class LeaderBoard implements Serializable {

    private ArrayList<Rank> lbList;
    /**
     * Total pages of the board, for paging through it.
     */
    private int numPages;

    /**
     * Never null: a page without rows gives an empty list.
     */
    public ArrayList<Rank> getLbList() {
        // Created on first call when the reply had no rows, then kept, so later calls return the
        // same list.
        if (lbList == null) {
            lbList = new ArrayList<>();
        }
        return lbList;
    }

    public int getNumPages() {
        return numPages;
    }
}
