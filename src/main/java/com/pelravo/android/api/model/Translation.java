package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One translation of the query: its audio id, the translated text, its transliteration and the
 * gender, number and style labels (empty when unknown).
 */
@Keep
public class Translation extends BaseDictionaryItem {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id;

    @SerializedName("tr")
    private String tr;

    /**
     * Transliteration of tr in Latin letters; empty for English translations.
     */
    @SerializedName("tl")
    private String tl;

    /**
     * The gender, number and style labels are written only through Gson and the setters; the class
     * has no getters for them.
     */
    @SerializedName("g")
    private String g;

    @SerializedName("n")
    private String n;

    @SerializedName("s")
    private String s;

    public Translation() {
    }

    public String getId() {
        return id;
    }

    public String getTr() {
        return tr;
    }

    public String getTl() {
        return tl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public void setG(String g) {
        this.g = g;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setS(String s) {
        this.s = s;
    }

    /**
     * The display text of the row, the translated word itself; the word lists store it as the
     * chosen pair word too.
     */
    @Override
    public String toString() {
        // Returns "" for a null tr, so neither the shown text nor the stored pair word is ever
        // null.
        return tr == null ? "" : tr;
    }
}
