/*
 * A single quiz question: the shown word, its choice list, the correct answer and what the user
 * entered. It sits on top of the per-answer result fields inherited from AntSynSendResult, so one
 * object can be both shown and reported. Gson maps each field through its @SerializedName key.
 */
package com.pelravo.android.antonyms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class AntSynQuestion extends AntSynSendResult implements Serializable {

    @SerializedName("word")
    private String word;

    @SerializedName("options")
    private List<String> options;

    @SerializedName("answer")
    private String answer;

    @SerializedName("userInput")
    private String userInput;

    /**
     * Only the inherited result fields are set here; word, options, answer and userInput stay null
     * until a setter or Gson fills them.
     */
    public AntSynQuestion(int wordId, int ansId, int wordLevel, long timestamp, int timeTaken, boolean isCorrectAns) {
        super(wordId, ansId, wordLevel, timestamp, timeTaken, isCorrectAns);
    }

    public String getAnswer() {
        return answer;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getUserInput() {
        return userInput;
    }

    public String getWord() {
        return word;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * The list is stored as passed, so later changes the caller makes to it show through
     * getOptions.
     */
    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
