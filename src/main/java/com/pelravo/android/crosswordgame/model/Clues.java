/*
 * Gson model holding the across and down clue lists of a crossword.
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class Clues {
    /**
     * Stays null when the JSON lacks the key, as Gson leaves absent fields unset.
     */
    @SerializedName("across")
    private List<AcrossDownDetails> across;
    @SerializedName("down")
    private List<AcrossDownDetails> down;

    public List<AcrossDownDetails> getAcross() {
        return across;
    }

    public List<AcrossDownDetails> getDown() {
        return down;
    }

    public void setAcross(List<AcrossDownDetails> across) {
        this.across = across;
    }

    public void setDown(List<AcrossDownDetails> down) {
        this.down = down;
    }
}
