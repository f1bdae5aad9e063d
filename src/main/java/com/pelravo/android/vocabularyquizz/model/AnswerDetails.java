package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Request body answering one quiz question: the question type, the answer given, the seconds
 * taken and the question id.
 */
@Keep
public class AnswerDetails implements Serializable {

    private int type;
    private String answer;
    /**
     * Whole seconds taken to answer.
     */
    private int secs;
    private String id;

    public AnswerDetails(int type, String answer, int secs, String id) {
        this.type = type;
        this.answer = answer;
        this.secs = secs;
        this.id = id;
    }
}
