/*
 * Adds the list of answered PictureQuestion items to the score, totals and timing carried by
 * QuizSendResult; Gson writes the list under the "answers" key.
 */
package com.pelravo.android.pictureguess.model;

import com.google.gson.annotations.SerializedName;
import com.pelravo.android.quiz.model.QuizSendResult;

import java.util.List;

/*
Model holds a list of PictureQuestion answers.
 */
public class PictureGuessAnswers extends QuizSendResult {

    @SerializedName("answers")
    private List<PictureQuestion> answers;

    public PictureGuessAnswers(long id, int score, int total, int correct, long timeTaken, List<PictureQuestion> answers) {
        super(id, score, total, correct, timeTaken);
        this.answers = answers;
    }

    public List<PictureQuestion> getAnswers() {
        return answers;
    }
}
