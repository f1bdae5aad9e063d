/*
 * Gson model of one entry in CrosswordType's collections list. DailyCrosswordFragment hands these
 * lists to CollectionAdapter.
 */
package com.pelravo.android.crosswordgame.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CollectionsDetails {
    @SerializedName("collectionId")
    private String collectionId;
    /**
     * Raw integer from the "collectionLock" key; it is 0 when the key is absent.
     */
    @SerializedName("collectionLock")
    private int collectionLock;
    @SerializedName("collectionName")
    private String collectionName;

    public String getCollectionId() {
        return collectionId;
    }

    public int getCollectionLock() {
        return collectionLock;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionLock(int collectionLock) {
        this.collectionLock = collectionLock;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }
}
