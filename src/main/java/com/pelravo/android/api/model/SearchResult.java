package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for one dictionary lookup ("dictapi", or built by SqliteService offline): the query,
 * pronunciations, translations, definitions, matches, synonyms and antonyms. Any part missing
 * from the JSON stays null.
 */
@Keep
public class SearchResult extends BaseDictionaryItem {

    /**
     * A whole SearchResult goes into an Intent extra, so every type in its tree must stay
     * Serializable.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("q")
    private Query q;

    /**
     * Each of these lists is null, not empty, when its key is missing from the JSON; check before
     * use.
     */
    @SerializedName("p")
    private ArrayList<Pronunciation> p;

    @SerializedName("t")
    private ArrayList<TranslationResult> t;

    @SerializedName("d")
    private ArrayList<LemmaDefinition> d;

    @SerializedName("m")
    private ArrayList<MatchResult> m;

    /**
     * Synonyms of the query word.
     */
    @SerializedName("s")
    private List<String> s;

    /**
     * Antonyms of the query word.
     */
    @SerializedName("a")
    private List<String> a;

    public SearchResult() {
    }

    public Query getQ() {
        return q;
    }

    public ArrayList<Pronunciation> getP() {
        return p;
    }

    public ArrayList<TranslationResult> getT() {
        return t;
    }

    public ArrayList<LemmaDefinition> getD() {
        return d;
    }

    public ArrayList<MatchResult> getM() {
        return m;
    }

    public List<String> getS() {
        return s;
    }

    /**
     * There is no setter, so a result built in code keeps its antonyms null.
     */
    public List<String> getA() {
        return a;
    }

    public void setQ(Query q) {
        this.q = q;
    }

    public void setP(ArrayList<Pronunciation> p) {
        this.p = p;
    }

    public void setT(ArrayList<TranslationResult> t) {
        this.t = t;
    }

    public void setD(ArrayList<LemmaDefinition> d) {
        this.d = d;
    }

    public void setM(ArrayList<MatchResult> m) {
        this.m = m;
    }

    /**
     * Results built in code fill their parts through these setters; the ones left unset stay null.
     */
    public void setS(List<String> s) {
        this.s = s;
    }
}
