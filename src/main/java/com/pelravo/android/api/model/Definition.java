package com.pelravo.android.api.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One sense: the definition text d, its usage examples eg and its synonyms w.
 */
@Keep
public class Definition extends BaseDictionaryItem {

    private static final long serialVersionUID = 1L;

    @SerializedName("d")
    private String d;

    @SerializedName("eg")
    private ArrayList<String> eg;

    @SerializedName("w")
    private ArrayList<String> w;

    public Definition() {
    }

    public String getD() {
        return d;
    }

    public ArrayList<String> getW() {
        return w;
    }

    /**
     * The examples one per line, or an empty string when there are none.
     */
    public String getExamplesAsString() {
        if (eg == null || eg.isEmpty()) {
            return "";
        }
        // One example per line with no trailing newline, e.g. ["run fast", "run home"] gives two
        // lines.
        return TextUtils.join("\n", eg);
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setEg(ArrayList<String> eg) {
        this.eg = eg;
    }
}
