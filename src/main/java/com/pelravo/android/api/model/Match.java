package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One matching phrase: the source phrase s and its translation t.
 */
@Keep
public class Match extends BaseDictionaryItem {

    private static final long serialVersionUID = 1L;

    @SerializedName("s")
    private String s;

    @SerializedName("t")
    private String t;

    /**
     * There are no setters; Gson fills s and t by reflection, so code only reads them.
     */
    public Match() {
    }

    public String getS() {
        return s;
    }

    public String getT() {
        return t;
    }
}
