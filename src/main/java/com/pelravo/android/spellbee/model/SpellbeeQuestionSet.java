package com.pelravo.android.spellbee.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.pelravo.android.quiz.model.QuizSendResult;
import com.pelravo.android.wordguess.model.WordGuessSendResult;

import java.io.Serializable;
import java.util.List;

/**
 * Sent as one spelling bee result: the timing and level fields come from QuizSendResult, and the
 * per-word answers have the word-guess answer shape.
 */
@Keep
public class SpellbeeQuestionSet extends QuizSendResult implements Serializable {

    @SerializedName("answers")
    private List<WordGuessSendResult> answers;

    public SpellbeeQuestionSet(long timeId, int level, int noOfQuestions, int timeTaken, long timeStamp,
                               List<WordGuessSendResult> answers) {
        super(timeId, level, noOfQuestions, timeTaken, timeStamp);
        this.answers = answers;
    }

    public List<WordGuessSendResult> getAnswers() {
        return answers;
    }
}
