package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * One vocabulary quiz question: its id and type, the word or definition asked about, the options
 * of a multiple-choice question, a letter hint for typed answers, and an audio id or picture URL
 * for the types that use them.
 */
@Keep
public class QuizzQuestion implements Serializable {

    private String id;
    private int type;
    private String word;
    private String def;
    private String hint;
    private String audio;
    private String url;
    private List<String> options;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public String getDef() {
        return def;
    }

    public String getHint() {
        return hint;
    }

    public String getAudio() {
        return audio;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }
}
