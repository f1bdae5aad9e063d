package com.pelravo.android.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One pronounceable form of the query: its audio id (locale code followed by the word id, e.g.
 * "en1234"), the locale and the spelled-out pronunciations.
 */
@Keep
public class Pronunciation extends BaseDictionaryItem {

    private static final long serialVersionUID = 1L;

    /**
     * Starts with the locale code, e.g. "en1234" for locale "en" and word id 1234, so one value
     * picks the audio.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("l")
    private String locale;

    /**
     * One form may have several spelled-out pronunciations; null when the JSON has no ps key.
     */
    @SerializedName("ps")
    private List<String> ps;

    public Pronunciation() {
    }

    public String getId() {
        return id;
    }

    public List<String> getPs() {
        return ps;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setPs(List<String> ps) {
        this.ps = ps;
    }
}
