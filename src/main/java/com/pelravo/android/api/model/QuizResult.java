package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Gson model for one multiple-choice word quiz: language lc, question word q, the options c keyed
 * "0".."3", and a, the key of the right option.
 */
@Keep
public class QuizResult {

    @SerializedName("lc")
    private String lc;

    @SerializedName("q")
    private String q;

    /**
     * A number, while the keys of c are strings: option 2 is stored under "2".
     */
    @SerializedName("a")
    private int a;

    @SerializedName("c")
    private HashMap<String, String> c;

    public QuizResult() {
    }

    public int getA() {
        return a;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public void setQ(String q) {
        this.q = q;
    }

    /**
     * Unboxed into the int field, so a must not be null.
     */
    public void setA(Integer a) {
        this.a = a;
    }

    public void setC(HashMap<String, String> c) {
        this.c = c;
    }
}
