package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Response holding a leaderboard page; status and message come from the reply.
 */
@Keep
public class LeaderBoardBody implements Serializable {

    private int status;
    private String message;
    private LeaderBoard lb;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public LeaderBoard getLb() {
        return lb;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLb(LeaderBoard lb) {
        this.lb = lb;
    }
}
