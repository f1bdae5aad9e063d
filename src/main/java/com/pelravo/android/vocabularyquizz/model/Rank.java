package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One leaderboard row: the position, the user's id and screen name, and the score.
 */
@Keep
public class Rank implements Serializable {

    /**
     * Position on the board; screenName is what is shown, uid identifies the user.
     */
    private int rank;
    private long uid;
    private String screenName;
    private int score;

    public int getRank() {
        return rank;
    }

    public long getUid() {
        return uid;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getScore() {
        return score;
    }
}
