/*
 * A single clue with a numeric id, read from JSON by Gson and ordered by that id.
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AcrossDownDetails implements Comparable {
    @SerializedName("id")
    private int id;
    @SerializedName("clue")
    private String clue;

    public AcrossDownDetails(String clue) {
        this.clue = clue;
    }

    /**
     * Subtracts ids, so ids 3 and 7 give -4 and sorting puts 3 first. Any object that is not an
     * AcrossDownDetails compares as equal.
     */
    @Override
    public int compareTo(Object o) {
        if(o instanceof AcrossDownDetails)
        {
            int compare = ((AcrossDownDetails)o).getId();
            return id - compare;
        }
        return 0;
    }

    public String getClue() {
        return clue;
    }

    public int getId() {
        return id;
    }

    public void setClue(String clue) {
        this.clue = clue;
    }

    public void setId(int id) {
        this.id = id;
    }
}
