/*
 * Gson model of one question in a WordGuessResponse: a word, its definition, level and id, and a
 * list of keys.
 */
package com.pelravo.android.wordguess.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class WordQuestion {

    @SerializedName("word")
    private String word;

    /**
     * Read from the JSON key definition, the same key WordGuessSendResult uses when it sends the
     * definition back.
     */
    @SerializedName("definition")
    private String wordDefinition;

    @SerializedName("w_lvl")
    private int wordLevel;

    /**
     * Stays null when the JSON has no keys entry, because Gson leaves absent fields unset.
     */
    @SerializedName("keys")
    private List<String> keys;

    @SerializedName(value = "wid")
    private int wordId;

    public List<String> getKeys() {
        return keys;
    }

    public String getWord() {
        return word;
    }

    public String getWordDefinition() {
        return wordDefinition;
    }

    public int getWordId() {
        return wordId;
    }

    public int getWordLevel() {
        return wordLevel;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordDefinition(String wordDefinition) {
        this.wordDefinition = wordDefinition;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public void setWordLevel(int wordLevel) {
        this.wordLevel = wordLevel;
    }

}
