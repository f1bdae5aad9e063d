package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the per-user audio status: counts for the user's recordings and for the reviews
 * the user gave.
 */
@Keep
public class UserSummary {

    @SerializedName("contributions")
    private Summary contributions;

    @SerializedName("reviews")
    private Summary reviews;

    /**
     * Each getter returns null when its key is missing from the JSON, so check for null before
     * reading the counts.
     */
    public Summary getContributions() {
        return contributions;
    }

    public Summary getReviews() {
        return reviews;
    }
}
