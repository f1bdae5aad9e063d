/*
 * Holds the popular-words response that Gson fills from JSON, with each annotated field bound to a
 * short key, and exposes the fields through plain getters and setters that do no checking. The
 * class carries no logic of its own. OnlineSearchRepository receives it as the body of the
 * popular-words call.
 */
package com.pelravo.android.api.model;

import com.google.gson.annotations.SerializedName;
import com.pelravo.android.popularwords.model.PopularWordsLists;
import com.pelravo.android.popularwords.model.PopularWordsPair;

import java.util.ArrayList;
import java.util.List;

public class PopularWords {


    @SerializedName("l")
    private List<String> l;

    @SerializedName("p")
    private List<PopularWordsPair> p;

    /**
     * q has no SerializedName and is not private; Gson's default naming matches it by field name,
     * so it is read from the JSON key q.
     */
    ArrayList<String> q;

    @SerializedName("sl")
    private String sl;

    @SerializedName("sln")
    private String sln;

    @SerializedName("t")
    private PopularWordsLists t;

    @SerializedName("tl")
    private String tl;

    @SerializedName("tln")
    private String tln;

    /**
     * A primitive int, so it stays 0 when the key is missing from the JSON.
     */
    @SerializedName("v")
    private int v;

    /**
     * The no-argument constructor lets Gson create the instance before it assigns the fields.
     */
    public PopularWords() {
    }

    // Getters and setters

    public List<String> getL() {
        return l;
    }

    public List<PopularWordsPair> getP() {
        return p;
    }

    public ArrayList<String> getQ() {
        return q;
    }

    public String getSl() {
        return sl;
    }

    public String getSln() {
        return sln;
    }

    public PopularWordsLists getT() {
        return t;
    }

    public String getTl() {
        return tl;
    }

    public String getTln() {
        return tln;
    }

    public int getV() {
        return v;
    }

    public void setL(List<String> l) {
        this.l = l;
    }

    public void setP(List<PopularWordsPair> p) {
        this.p = p;
    }

    public void setQ(ArrayList<String> q) {
        this.q = q;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public void setSln(String sln) {
        this.sln = sln;
    }

    public void setT(PopularWordsLists t) {
        this.t = t;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public void setTln(String tln) {
        this.tln = tln;
    }

    public void setV(int v) {
        this.v = v;
    }
}
