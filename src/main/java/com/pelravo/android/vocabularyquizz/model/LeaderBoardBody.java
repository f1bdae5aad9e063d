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

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply carries no leaderboard.
     */
    public LeaderBoard getLb() {
        return lb;
    }
}
