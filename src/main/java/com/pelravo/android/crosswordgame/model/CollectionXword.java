/*
 * Gson model of one collection: its group name and its crosswords. CollectionCrosswordFragment
 * passes the crossword list to its adapter.
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CollectionXword {
    @SerializedName("xword_group_name")
    private String groupName;
    /**
     * Reuses the daily crossword entry type, so collection items carry the same id, status, date
     * and lock fields.
     */
    @SerializedName("xwords")
    private List<DailyCrosswordDetails> xWordList;

    public String getGroupName() {
        return groupName;
    }

    public List<DailyCrosswordDetails> getxWordList() {
        return xWordList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setxWordList(List<DailyCrosswordDetails> xWordList) {
        this.xWordList = xWordList;
    }
}
