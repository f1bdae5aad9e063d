/*
 * Gson model for the crossword-type fetch. DailyCrosswordFragment gives the daily list to its
 * DailyCrosswordAdapter and the collections list to its CollectionAdapter.
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CrosswordType {
    @SerializedName("collections")
    private List<CollectionsDetails> collections;
    /**
     * The JSON key "daily" fills this field; like collections, it stays null if the key is
     * missing.
     */
    @SerializedName("daily")
    private List<DailyCrosswordDetails> dailyCrosswordDetailsList;

    public List<CollectionsDetails> getCollections() {
        return collections;
    }

    public List<DailyCrosswordDetails> getDailyCrosswordDetailsList() {
        return dailyCrosswordDetailsList;
    }

    public void setCollections(List<CollectionsDetails> collections) {
        this.collections = collections;
    }

    public void setDailyCrosswordDetailsList(List<DailyCrosswordDetails> dailyCrosswordDetailsList) {
        this.dailyCrosswordDetailsList = dailyCrosswordDetailsList;
    }
}
