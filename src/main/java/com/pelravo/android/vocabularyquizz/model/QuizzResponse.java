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

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public QuizzQuestion getQues() {
        return ques;
    }

    public int getTime() {
        return time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQues(QuizzQuestion ques) {
        this.ques = ques;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
