package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The translations of the query that share one part of speech.
 */
@Keep
public class TranslationResult extends BaseDictionaryItem {

    private static final long serialVersionUID = 1L;

    @SerializedName("pos")
    private String pos;

    /**
     * Same JSON key as Translation's text field, but here it holds every translation for pos.
     */
    @SerializedName("tr")
    private ArrayList<Translation> tr;

    public TranslationResult() {
    }

    public String getPos() {
        return pos;
    }

    public ArrayList<Translation> getTr() {
        return tr;
    }

    public void setPos(String pos) {
        // Set by code that builds results without Gson; null pos or tr stays null.
        this.pos = pos;
    }

    public void setTr(ArrayList<Translation> tr) {
        this.tr = tr;
    }
}
