/*
 * Serializable word-guess result set sent back to the server. It adds a list of per-word answers,
 * which Gson writes under "answers", to the timing and level fields that QuizSendResult takes.
 */
package com.pelravo.android.wordguess.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.pelravo.android.quiz.model.QuizSendResult;

import java.io.Serializable;
import java.util.List;

@Keep
public class WordGuessQuestionSet extends QuizSendResult implements Serializable {

    @SerializedName(value = "answers")
    private List<WordGuessSendResult> answers;

    public WordGuessQuestionSet(long timeId, int level, int noOfQuestions, int timeTaken, long timeStamp,
                                List<WordGuessSendResult> answers) {
        super(timeId, level, noOfQuestions, timeTaken, timeStamp);
        this.answers = answers;
    }

    public List<WordGuessSendResult> getAnswers() {
        return answers;
    }

    public void setAnswers(List<WordGuessSendResult> answers) {
        this.answers = answers;
    }

}
