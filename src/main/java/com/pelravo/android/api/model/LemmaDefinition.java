package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The definitions of one lemma (base form) of the query, grouped by part of speech.
 */
@Keep
public class LemmaDefinition extends BaseDictionaryItem {

    private static final long serialVersionUID = 1L;

    /**
     * The base form the definitions belong to, which may differ from the query, e.g. query "ran"
     * under lemma "run".
     */
    @SerializedName("lemma")
    private String lemma;

    /**
     * One entry per part of speech; null when the JSON has no def key.
     */
    @SerializedName("def")
    private ArrayList<DefinitionResult> def;

    public LemmaDefinition() {
    }

    public String getLemma() {
        return lemma;
    }

    public ArrayList<DefinitionResult> getDef() {
        return def;
    }

    public void setLemma(String lemma) {
        this.lemma = lemma;
    }

    public void setDef(ArrayList<DefinitionResult> def) {
        this.def = def;
    }
}
