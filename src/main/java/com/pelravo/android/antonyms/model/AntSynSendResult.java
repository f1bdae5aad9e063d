/*
 * Outcome of answering one word, keyed for JSON by short names such as wid, aid and w_lvl. Each
 * field is a plain value with a getter and setter, and AntSynQuestion extends it to add the
 * question text.
 */
package com.pelravo.android.antonyms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class AntSynSendResult implements Serializable {

    @SerializedName("wid")
    private int wordId;

    @SerializedName("aid")
    private int ansId;

    /**
     * Because of the is prefix, the accessors are isCorrectAns and setCorrectAns; the JSON key is
     * is_correct either way.
     */
    @SerializedName("is_correct")
    private boolean isCorrectAns;

    @SerializedName("w_lvl")
    private int wordLevel;

    /**
     * Held as a long, while timeTaken is an int; neither unit is fixed by this class.
     */
    @SerializedName("timestamp")
    private long timestamp;


    @SerializedName("time_taken")
    private int timeTaken;

    /**
     * The parameter order differs from the field order, with isCorrectAns last. Since wordId,
     * ansId and wordLevel are all ints, passing them in the wrong order still compiles.
     */
    public AntSynSendResult(int wordId, int ansId, int wordLevel, long timestamp, int timeTaken, boolean isCorrectAns) {
        this.wordId = wordId;
        this.ansId = ansId;
        this.wordLevel = wordLevel;
        this.timestamp = timestamp;
        this.timeTaken = timeTaken;
        this.isCorrectAns = isCorrectAns;
    }

    public int getAnsId() {
        return ansId;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    public long getTimestamp() {
        return timestamp;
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

    public void setAnsId(int ansId) {
        this.ansId = ansId;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setCorrectAns(boolean correctAns) {
        isCorrectAns = correctAns;
    }

    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public void setWordLevel(int wordLevel) {
        this.wordLevel = wordLevel;
    }
}
