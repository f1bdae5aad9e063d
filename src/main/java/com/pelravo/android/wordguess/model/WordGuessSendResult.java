/*
 * Serializable record of one guessed word sent back to the server. It holds the word, its
 * definition, level and id, the number of attempts, whether the answer was right, the time taken
 * and a timestamp. WordGuessQuestionSet carries a list of these under "answers".
 */
package com.pelravo.android.wordguess.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class WordGuessSendResult implements Serializable {

    @SerializedName(value = "word")
    private String word;

    @SerializedName(value = "definition")
    private String definition;

    /**
     * The Java name triesTaken is written to JSON as attempts, so code and payload use different
     * names for the same count.
     */
    @SerializedName(value = "attempts")
    private int triesTaken;

    /**
     * The accessors drop the "is" prefix (isCorrectAns and setCorrectAns), while the JSON key is
     * is_correct.
     */
    @SerializedName(value = "is_correct")
    private boolean isCorrectAns;

    @SerializedName(value = "time_taken")
    private int timeTaken;

    @SerializedName(value = "w_lvl")
    private int wordLevel;

    @SerializedName(value = "wid")
    private int wordId;

    @SerializedName(value = "timestamp")
    private long timeStamp;

    public String getDefinition() {
        return definition;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    public int getTriesTaken() {
        return triesTaken;
    }

    public String getWord() {
        return word;
    }

    public int getWordId() {
        return wordId;
    }

    public int getWordLevel() {
        return wordLevel;
    }

    public boolean isCorrectAns() {
        return isCorrectAns;
    }

    public void setCorrectAns(boolean correctAns) {
        isCorrectAns = correctAns;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setTriesTaken(int triesTaken) {
        this.triesTaken = triesTaken;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public void setWordLevel(int wordLevel) {
        this.wordLevel = wordLevel;
    }

}
