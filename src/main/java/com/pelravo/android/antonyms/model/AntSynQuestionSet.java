/*
 * Batch of answered questions sent as one result: the quiz-level fields from QuizSendResult plus
 * the AntSynQuestion entries, which Gson writes under the "answers" key.
 */
package com.pelravo.android.antonyms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.pelravo.android.quiz.model.QuizSendResult;

import java.io.Serializable;
import java.util.List;

@Keep
public class AntSynQuestionSet extends QuizSendResult implements Serializable {

    @SerializedName("answers")
    private List<AntSynQuestion> answers;

    /**
     * The list reference is kept as passed, not copied, and a null list stays null.
     */
    public AntSynQuestionSet(long auid, int quizId, int levelId, int wordLevel, long timeTaken, List<AntSynQuestion> answers) {
        super(auid, quizId, levelId, wordLevel, timeTaken);
        this.answers = answers;
    }


    public List<AntSynQuestion> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AntSynQuestion> answers) {
        this.answers = answers;
    }
}
