package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Response holding the next quiz question of a list and the seconds allowed for it; passed to the
 * question screens as a Serializable argument ("key_data"). status and message come from the
 * reply.
 */
@Keep
public class QuizzResponse implements Serializable {

    private int status;
    private String message;
    private QuizzQuestion ques;
    private int time;

    public String getMessage() {
        return message;
    }

    /**
     * QuizzActivity reads the type and id of this question from every successful reply.
     */
    public QuizzQuestion getQues() {
        return ques;
    }

    /**
     * Seconds allowed to answer.
     */
    public int getTime() {
        return time;
    }
}
