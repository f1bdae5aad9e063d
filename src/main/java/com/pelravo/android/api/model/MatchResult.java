package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The phrases that contain the query, for one part of speech; m is null when nothing matched.
 */
@Keep
public class MatchResult extends BaseDictionaryItem {

    private static final long serialVersionUID = 1L;

    @SerializedName("pos")
    private String pos;

    /**
     * Null rather than an empty list when nothing matched, so callers check before iterating.
     */
    @SerializedName("m")
    private ArrayList<Match> m;

    public MatchResult() {
    }

    public String getPos() {
        return pos;
    }

    public ArrayList<Match> getM() {
        return m;
    }

    /**
     * Results built in code set pos and m through these setters instead of Gson.
     */
    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setM(ArrayList<Match> m) {
        this.m = m;
    }
}
