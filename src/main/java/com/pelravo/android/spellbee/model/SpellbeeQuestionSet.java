package com.pelravo.android.spellbee.model;

import androidx.annotation.Keep;

import com.pelravo.android.wordguess.model.WordGuessQuestionSet;
import com.pelravo.android.wordguess.model.WordGuessSendResult;

import java.util.List;

/**
 * Sent as one spelling bee result: the same JSON as a word-guess result (the timing and level
 * fields of QuizSendResult and the per-word answers).
 */
@Keep
public class SpellbeeQuestionSet extends WordGuessQuestionSet {

    public SpellbeeQuestionSet(long timeId, int level, int noOfQuestions, int timeTaken, long timeStamp,
                               List<WordGuessSendResult> answers) {
        // Adds no fields, so the JSON sent is exactly a word-guess result's; a field added here
        // would change only spelling bee results.
        super(timeId, level, noOfQuestions, timeTaken, timeStamp, answers);
    }
}
