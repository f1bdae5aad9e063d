package com.pelravo.android.popularwords.model;

import com.google.gson.annotations.SerializedName;

/**
 * One trending word with its translation: s in the source language, t in the target language.
 */
public class PopularWordsPair {

    @SerializedName("s")
    private String source;

    @SerializedName("t")
    private String target;

    public PopularWordsPair() {
    }

    /**
     * Either side is null when the JSON leaves its key out.
     */
    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }
}
