/*
 * Carries the outcome of loading a quiz, holding a QuizResult or the FailedToGetQuestionException
 * from the attempt, either of which may be null.
 */
package com.pelravo.android.quizresult;

import androidx.annotation.Nullable;

import com.pelravo.android.api.model.QuizResult;
import com.pelravo.android.quizgame.exception.FailedToGetQuestionException;

public class QuizLoadResult {
    public final QuizResult result;
    public final FailedToGetQuestionException error;

    public QuizLoadResult(@Nullable QuizResult result, @Nullable FailedToGetQuestionException error) {
        this.result = result;
        this.error = error;
    }
}
