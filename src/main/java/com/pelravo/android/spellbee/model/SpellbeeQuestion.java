package com.pelravo.android.spellbee.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * One word to spell, received in SpellBeeResponse's "ques_set" list: the word, its definition as
 * the clue, and its level and id, under the same keys as the word-guess game.
 */
@Keep
public class SpellbeeQuestion {

    @SerializedName("word")
    private String word;

    @SerializedName("definition")
    private String wordDefinition;

    @SerializedName("w_lvl")
    private int wordLevel;

    @SerializedName("wid")
    private int wordId;

    public String getWord() {
        return word;
    }

    public String getWordDefinition() {
        return wordDefinition;
    }

    public int getWordLevel() {
        return wordLevel;
    }

    public int getWordId() {
        return wordId;
    }
}
