package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The senses of a lemma for one part of speech, under an optional heading l (null offline).
 */
@Keep
public class DefinitionResult extends BaseDictionaryItem {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the JSON has no l key; there is no setter, so results built in code always leave
     * it null.
     */
    @SerializedName("l")
    private String l;

    @SerializedName("pos")
    private String pos;

    /**
     * Null rather than empty when the key is missing; callers check before iterating.
     */
    @SerializedName("de")
    private ArrayList<Definition> de;

    public DefinitionResult() {
    }

    public String getL() {
        return l;
    }

    public String getPos() {
        return pos;
    }

    public ArrayList<Definition> getDe() {
        return de;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setDe(ArrayList<Definition> de) {
        this.de = de;
    }
}
